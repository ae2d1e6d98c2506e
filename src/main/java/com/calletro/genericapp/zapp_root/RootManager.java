/*
 * Holds one shared root activity manager, built from the plugin registry and
 * ZappNavigationDataManager. rootActivityManager builds it on first use and then reuses it.
 * preloadContent always rebuilds it before preloading, so later calls get the rebuilt one.
 * Building finds the root plugin, wraps or casts it, then gives it a configuration, the navigation
 * data manager and a new NavigationDataLoader.
 */
package com.calletro.genericapp.zapp_root;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.root_managers.ReactRootActivityManager;
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the app's root navigation: the plugin that the menu navigation names
 * (NavigationDataManager.getMenuPluginId; a React Native plugin makes a React Native menu), else the app's first plugin that is a root
 * navigation, else a side menu. The root manager gets that plugin's configuration, the
 * navigation data and a loader for the app's collections.
 */
public class RootManager {

    private static RootManager instance;

    /**
     * Kept between calls; preloadContent is the only thing that replaces it once it is set.
     */
    private RootActivityManager rootActivityManager;

    public static synchronized RootManager getInstance() {
        if (instance == null) {
            instance = new RootManager();
        }
        return instance;
    }

    /**
     * The root navigation picked last, picked now if none was.
     */
    public RootActivityManager rootActivityManager() {
        if (rootActivityManager == null) {
            rootActivityManager = createRootActivityManager();
        }
        return rootActivityManager;
    }

    /**
     * Picks the root navigation afresh, from the data loaded by this launch, and preloads its
     * content.
     */
    public void preloadContent(RootActivityManager.PreloadListener listener) {
        // Rebuilds even when a manager exists, so a menu plugin id that changed in the newly
        // loaded data takes effect.
        rootActivityManager = createRootActivityManager();
        rootActivityManager.preloadContent(listener);
    }

    private RootActivityManager createRootActivityManager() {
        ZappNavigationDataManager navigationDataManager = ZappNavigationDataManager.getInstance();
        PluginManager.InitiatedPlugin plugin = findRootPlugin(navigationDataManager.getMenuPluginId());
        // No plugin gives a side menu, and a React Native plugin gets wrapped. Any other plugin
        // findRootPlugin returns has an instance that is a RootActivityManager, so the cast holds.
        RootActivityManager manager = plugin == null ? new SideMenuRootActivityManager()
                : plugin.plugin.isRNPlugin ? new ReactRootActivityManager(plugin) : (RootActivityManager) plugin.instance;
        Map<String, String> configuration = plugin != null ? plugin.configuration : null;
        // An empty map stands in for a missing configuration, so every manager receives a map.
        manager.setConfiguration(configuration != null ? configuration : new HashMap<>());
        manager.setNavigationDataManager(navigationDataManager);
        manager.setNavigationDataLoader(new NavigationDataLoader());
        return manager;
    }

    private PluginManager.InitiatedPlugin findRootPlugin(String menuPluginId) {
        PluginManager pluginManager = PluginManager.getInstance();
        // A null id skips the lookup. A named plugin that is neither a root manager nor React
        // Native falls through to the scan below.
        PluginManager.InitiatedPlugin plugin = menuPluginId != null ? pluginManager.getInitiatedPlugin(menuPluginId) : null;
        // A React Native plugin named by the menu is a React Native menu.
        if (plugin != null && (plugin.instance instanceof RootActivityManager || plugin.plugin.isRNPlugin)) {
            return plugin;
        }
        // Scans plugin types in their declaration order and the plugins of each type in registry
        // order. The first RootActivityManager found wins, and a React Native plugin is never
        // picked here.
        for (Plugin.Type type : Plugin.Type.values()) {
            for (PluginManager.InitiatedPlugin each : pluginManager.getInitiatedPlugins(type)) {
                if (each.instance instanceof RootActivityManager) {
                    return each;
                }
            }
        }
        return null;
    }
}
