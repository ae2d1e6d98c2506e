/*
 * Implemented by DefaultPlayerActivity, whose finishPlayer stops its own playback and finishes.
 */
package com.calletro.player;

/**
 * A player screen that a Cast plugin closes once the playback has moved to the cast device.
 */
public interface CastPlayer {

    void finishPlayer();
}
