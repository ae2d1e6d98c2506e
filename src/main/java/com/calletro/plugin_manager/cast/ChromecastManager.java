package com.calletro.plugin_manager.cast;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * Finds the app's Chromecast plugin among its plugins.
 */
public class ChromecastManager {

    private static final ChromecastManager instance = new ChromecastManager();

    public static ChromecastManager getInstance() {
        return instance;
    }

    /**
     * The first plugin, of any type, whose instance is a CastPlugin; null when there is none.
     */
    public CastPlugin getChromecastPlugin() {
        for (Plugin.Type type : Plugin.Type.values()) {
            for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(type)) {
                if (plugin.instance instanceof CastPlugin) {
                    return (CastPlugin) plugin.instance;
                }
            }
        }
        return null;
    }
}
