/*
 * Finds the Cast plugin among the general plugins that PluginManager holds, through a shared
 * manager that is created lazily.
 */
package com.calletro.plugin_manager.cast;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * Finds the app's Cast plugin among its plugins.
 */
public class ChromecastManager {

    private static ChromecastManager instance;

    public static synchronized ChromecastManager getInstance() {
        if (instance == null) {
            instance = new ChromecastManager();
        }
        return instance;
    }

    /**
     * The first general plugin whose instance is a CastPlugin, handed its configuration; null when
     * the app has none.
     */
    public CastPlugin getChromecastPlugin() {
        // Asking for the general plugins creates every general plugin's instance. The first
        // CastPlugin in configuration order wins, and its configuration is set again on each call.
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.GENERAL)) {
            if (plugin.instance instanceof CastPlugin) {
                CastPlugin castPlugin = (CastPlugin) plugin.instance;
                castPlugin.setPluginConfig(plugin.configuration);
                return castPlugin;
            }
        }
        return null;
    }
}
