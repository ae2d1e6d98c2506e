/*
 * Names the content kinds of a Playable, which PlayersManager compares against player types.
 */
package com.calletro.plugin_manager.playersmanager.internal;

/**
 * The kind of content a Playable holds; PlayersManager picks a player plugin by it. Video is the
 * plain case, for which no dedicated player type exists.
 */
public enum PlayableType {
    Video, Youtube, Video_360, Audio
}
