/*
 * Lets a plugin handle a plugin-scheme link; PluginManager returns the plugin's answer as the
 * outcome of the link.
 */
package com.calletro.plugin_manager;

import android.content.Context;

import java.util.Map;

/**
 * A plugin that handles links of the app's plugin scheme.
 */
public interface PluginSchemeI {

    boolean handlePluginScheme(Context context, Map<String, String> params);
}
