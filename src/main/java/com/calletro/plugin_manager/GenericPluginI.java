/*
 * Receives a plugin's configuration values and its Plugin model; PluginManager calls the first
 * setter and then the second, right after it creates the instance.
 */
package com.calletro.plugin_manager;

import java.util.Map;

/**
 * A plugin instance that gets its configuration values and its plugin model when it is created.
 */
public interface GenericPluginI {

    /**
     * Plugins that read their values from the plugin model (setPluginModel) need not take them
     * here.
     */
    default void setPluginConfigurationParams(Map params) {
    }

    void setPluginModel(Plugin plugin);
}
