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

    /** The React Native plugin with that name, or null. */
    public static ReactNativeBasePlugin getReactNativePlugin(String name) {
        for (Plugin plugin : PluginManager.getInstance().getReactNativePlugins()) {
            if (plugin.name != null && plugin.name.equals(name)) {
                return new ReactNativeBasePlugin(plugin);
            }
        }
        return null;
    }
}
