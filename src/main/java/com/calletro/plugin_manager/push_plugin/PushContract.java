package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

/**
 * A push provider plugin.
 */
public interface PushContract {

    /**
     * Starts the provider, at the end of the launch.
     */
    void initPushProvider(Context context);
}
