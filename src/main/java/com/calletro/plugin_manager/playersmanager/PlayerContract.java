/*
 * Declares what every player offers PlayersManager: set-up through one of the init methods,
 * full-screen or in-place playback with a PlayableConfiguration, transport controls and state
 * queries. The event emitter, the playback position and the duration have defaults in
 * PlayerContractDefaults that a player may override.
 */
package com.calletro.plugin_manager.playersmanager;

import android.content.Context;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;
import java.util.Map;

/**
 * A player: a player plugin or the built-in default player. PlayersManager picks one and calls
 * one of the init methods before playback starts.
 */
public interface PlayerContract {

    enum PlayerType {
        Default, Undefined, YouTube, Video360, Audio
    }

    enum State {
        LoadingPlayable, Playing, Paused, Seeking, Stop
    }

    /** Called once for each player plugin, before any playable is given. */
    void init(Context context);

    void init(Playable playable, Context context);

    void init(List<Playable> playables, Context context);

    void setPluginConfigurationParams(Map params);

    PlayerType getPlayerType();

    /**
     * Plays the playables full screen; configuration may be null. When context is an Activity
     * the player reports back to it under requestCode.
     */
    void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context);

    void play(PlayableConfiguration configuration);

    void pause();

    void stop();

    void seekTo(long positionMillis);

    void seekBy(long deltaMillis);

    Playable getFirstPlayable();

    State getPlayerState();

    /**
     * Defaults to null, so a React Native host gets no emitter unless the player overrides both
     * accessors.
     */
    default RCTEventEmitter getEventEmitter() {
        return PlayerContractDefaults.getEventEmitter(this);
    }

    default void setEventEmitter(RCTEventEmitter eventEmitter) {
        PlayerContractDefaults.setEventEmitter(this, eventEmitter);
    }

    /**
     * Boxed, so a player can report null, although the default reports 0.
     */
    default Long getPlaybackPosition() {
        return PlayerContractDefaults.getPlaybackPosition(this);
    }

    default Long getPlaybackDuration() {
        return PlayerContractDefaults.getPlaybackDuration(this);
    }
}
