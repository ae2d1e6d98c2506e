/*
 * Defines two launch stages a plugin takes part in; each stage ends when the plugin calls its
 * listener.
 */
package com.calletro.plugin_manager.hook;

import android.content.Context;

/**
 * A plugin that runs work during the launch; the launch waits for its listener.
 */
public interface ApplicationLoaderHookUpI {

    void executeOnStartup(Context context, HookListener listener);

    void executeOnApplicationReady(Context context, HookListener listener);
}
