package com.calletro.plugin_manager.cast;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;

import java.util.Map;

/**
 * A Chromecast plugin: its receiver app, and the cast button it drives.
 */
public interface CastPlugin {

    /**
     * Null when casting is not configured.
     */
    String getReceiverAppId();

    /**
     * Must run before initCastButton, for the screen whose lifecycle is given.
     */
    void init(Context context, Lifecycle lifecycle, Map<String, Object> params);

    /**
     * A null color leaves the button's own.
     */
    void initCastButton(MediaRouteButton castButton, Integer color);
}
