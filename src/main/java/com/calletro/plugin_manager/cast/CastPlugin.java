/*
 * Declares the Cast plugin that a host uses. ChromecastManager finds it and hands it its
 * configuration, the host binds it with init, and then it sets up buttons and starts casting. The
 * default methods delegate to CastPluginDefaults.
 */
package com.calletro.plugin_manager.cast;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;

import java.util.Map;

import io.reactivex.Observer;

/**
 * A Cast plugin: the app's cast buttons, its cast sessions and the media it casts. A host calls
 * init before initCastButton or startCasting.
 */
public interface CastPlugin {

    /** The steps of a cast session, as addCastStateObserver reports them. */
    enum StateType {
        CONNECTING, FAILED, CONNECTED, ENDING, ENDED
    }

    /** The plugin's configuration values, from the plugin configuration. */
    void setPluginConfig(Map<String, String> pluginConfig);

    /**
     * By default no observer is registered, so state reports reach an observer only from
     * implementations that override this.
     */
    default void addCastStateObserver(Observer<StateType> castButtonObserver) {
        CastPluginDefaults.addCastStateObserver(this, castButtonObserver);
    }

    /** The receiver application's id; null when casting is off. */
    String getReceiverAppId();

    /** Sets up castButton, tinted with color unless it is null. */
    void initCastButton(MediaRouteButton castButton, Integer color);

    /**
     * Binds the plugin to a host (an activity and its lifecycle); params describe what a player
     * host plays (isPlayer, title, description, ContentVideoURL, currentPosition, videoDuration,
     * isLive), empty for other hosts.
     */
    void init(Context context, Lifecycle lifecycle, Map<String, Object> params);

    /** Plays the media that params describe on the device of the current session. */
    void startCasting(Map<String, Object> params);

    /** Whether a connected cast session should play the media instead of the phone. */
    boolean shouldPlayWithCast();

    /**
     * Defaults to 0, which a caller cannot tell apart from a real position at the very start.
     */
    default long getCurrentPosition() {
        return CastPluginDefaults.getCurrentPosition(this);
    }
}
