package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * The app's React Native plugins.
 */
public class ReactNativePluginManager {

    /** The React Native plugin with that identifier, or null. */
    public static ReactNativeBasePlugin getReactNativePluginById(String identifier) {
        Plugin plugin = PluginManager.getInstance().getPlugin(identifier);
        return plugin != null && plugin.isRNPlugin ? new ReactNativeBasePlugin(plugin) : null;
    }
}
