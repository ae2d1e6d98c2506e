package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * The app's React Native plugins, found by identifier or by name.
 */
public class ReactNativePluginManager {

    /** The React Native plugin with that identifier, or null. */
    public static ReactNativeBasePlugin getReactNativePluginById(String identifier) {
        PluginManager.InitiatedPlugin initiatedPlugin = PluginManager.getInstance().getInitiatedPlugin(identifier);
        if (initiatedPlugin == null || !(initiatedPlugin.instance instanceof ReactNativeBasePlugin)) {
            return null;
        }
        ReactNativeBasePlugin reactNativePlugin = (ReactNativeBasePlugin) initiatedPlugin.instance;
        reactNativePlugin.setPlugin(initiatedPlugin.plugin);
        return reactNativePlugin;
    }

    /** The React Native plugin with that name, or null. */
    public static ReactNativeBasePlugin getReactNativePlugin(String name) {
        for (Plugin plugin : PluginManager.getInstance().getReactNativePlugins()) {
            if (plugin.name != null && plugin.name.equals(name)) {
                return getReactNativePluginById(plugin.identifier);
            }
        }
        return null;
    }
}
