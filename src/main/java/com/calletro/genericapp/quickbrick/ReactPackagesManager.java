/*
 * Keeps the React packages in three separate groups: fixed defaults, packages that general plugins
 * supply, and extras added one at a time. getAllReactPackages joins them into a new list in that
 * order, so callers get a snapshot they can change without touching the groups. Each initialize
 * method clears its own group first, so calling it again replaces the group rather than
 * duplicating it. Extras are never cleared.
 */
package com.calletro.genericapp.quickbrick;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.reactnative.APReactNativeBridgePackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The React packages of the QuickBrick app: React's own and the app's, those the plugins provide
 * (general plugins that are React packages), and any extra ones.
 */
class ReactPackagesManager {

    private final List<ReactPackage> defaultPackages = new ArrayList<>();
    private final List<ReactPackage> pluginPackages = new ArrayList<>();
    private final List<ReactPackage> extraPackages = new ArrayList<>();

    void initializeDefaultPackages() {
        defaultPackages.clear();
        defaultPackages.add(new MainReactPackage());
        defaultPackages.add(new APReactNativeBridgePackage());
    }

    void initializePackagesFromPlugins() {
        pluginPackages.clear();
        // Only initiated general plugins whose instance is a ReactPackage are kept; all other
        // plugins are skipped.
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.GENERAL)) {
            if (plugin.instance instanceof ReactPackage) {
                pluginPackages.add((ReactPackage) plugin.instance);
            }
        }
    }

    void addExtraPackage(ReactPackage reactPackage) {
        extraPackages.add(reactPackage);
    }

    List<ReactPackage> getAllReactPackages() {
        List<ReactPackage> all = new ArrayList<>(defaultPackages);
        all.addAll(pluginPackages);
        all.addAll(extraPackages);
        return all;
    }
}
