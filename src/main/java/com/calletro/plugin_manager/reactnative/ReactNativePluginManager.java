/*
 * Resolves React Native plugins from PluginManager's configuration, by identifier or by name, and
 * attaches the Plugin model to whatever it returns.
 */
package com.calletro.plugin_manager.reactnative;

import com.calletro.reactnative.plugins.APReactNativeAdapter;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * The app's React Native plugins, found by identifier or by name.
 */
public class ReactNativePluginManager {

    /** The React Native plugin with that identifier, or null. */
    public static ReactNativeBasePlugin getReactNativePluginById(String identifier) {
        // Creates the plugin's instance when it has a className, so a plugin's own class takes
        // precedence over the adapter.
        PluginManager.InitiatedPlugin initiatedPlugin = PluginManager.getInstance().getInitiatedPlugin(identifier);
        Plugin plugin = PluginManager.getInstance().getPlugin(identifier);
        ReactNativeBasePlugin reactNativePlugin;
        if (initiatedPlugin != null && initiatedPlugin.instance instanceof ReactNativeBasePlugin) {
            // This is the cached shared instance, so the setPlugin call below changes it for every
            // holder.
            reactNativePlugin = (ReactNativeBasePlugin) initiatedPlugin.instance;
        } else if (plugin != null && plugin.isRNPlugin) {
            // A React Native plugin without a class of its own shows its bundle's view.
            reactNativePlugin = new APReactNativeAdapter();
        } else {
            return null;
        }
        reactNativePlugin.setPlugin(plugin);
        return reactNativePlugin;
    }

    /** The React Native plugin with that name, or null. */
    public static ReactNativeBasePlugin getReactNativePlugin(String name) {
        // Only plugins flagged as React Native are searched, in configuration order; the first one
        // with an equal name wins, and a null name matches none.
        for (Plugin plugin : PluginManager.getInstance().getReactNativePlugins()) {
            if (plugin.name != null && plugin.name.equals(name)) {
                return getReactNativePluginById(plugin.identifier);
            }
        }
        return null;
    }
}
