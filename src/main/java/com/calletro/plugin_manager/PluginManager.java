/*
 * Keeps the plugins read from a JSON plugin list, keyed by identifier in list order, and creates
 * each plugin's instance by reflection the first time a getter needs it. Every lookup goes through
 * the private initiate method. It caches a created instance so later calls share it, while a
 * failed creation is not cached and is tried again on the next call. Replacing the configuration
 * drops both the plugins and their cached instances. Methods that touch the maps hold the lock of
 * the single manager that getInstance returns.
 */
package com.calletro.plugin_manager;

import android.content.Context;

import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.util.APLogger;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's plugins, from the plugin configuration (a JSON list of plugins), and creates
 * each plugin's instance from its class name once, handing it its configuration and model.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    /**
     * A LinkedHashMap keeps the configuration's order, which decides which plugin the type lookups
     * return first.
     */
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    /**
     * Holds only instances that were created successfully, keyed by identifier.
     */
    private final Map<String, InitiatedPlugin> initiatedPlugins = new LinkedHashMap<>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Pairs a plugin with its created instance; configuration is the same map object as
     * plugin.configuration.
     */
    public static class InitiatedPlugin {
        public Plugin plugin;
        public Object instance;
        public Map<String, String> configuration;

        InitiatedPlugin(Plugin plugin, Object instance) {
            this.plugin = plugin;
            this.instance = instance;
            this.configuration = plugin.configuration;
        }

        public Object getInstance() {
            return instance;
        }
    }

    /**
     * Replaces the plugins with those of the configuration; an unreadable configuration keeps
     * the plugins there were.
     */
    public synchronized void setRemotePluginConfiguration(String json) {
        List<Plugin> list;
        try {
            list = SerializationUtils.fromJson(json, new TypeToken<List<Plugin>>() {}.getType());
        } catch (RuntimeException e) {
            APLogger.error(TAG, "unreadable plugin configuration", e);
            return;
        }
        // Clearing the instances as well means a plugin whose class or configuration changed is
        // created afresh instead of being served from the old cache.
        plugins.clear();
        initiatedPlugins.clear();
        // A JSON text of null yields a null list, which leaves no plugins at all.
        if (list != null) {
            for (Plugin plugin : list) {
                plugins.put(plugin.identifier, plugin);
            }
        }
    }

    public synchronized Plugin getPlugin(String identifier) {
        return plugins.get(identifier);
    }

    public synchronized InitiatedPlugin getInitiatedPlugin(String identifier) {
        Plugin plugin = plugins.get(identifier);
        return plugin != null ? initiate(plugin) : null;
    }

    /**
     * The first plugin of the type whose instance could be created, or null.
     */
    public InitiatedPlugin getInitiatedPlugin(Plugin.Type type) {
        // Creates the instances of every plugin of the type, not just the first, and skips any
        // plugin whose creation failed.
        List<InitiatedPlugin> list = getInitiatedPlugins(type);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A new list on every call, so callers may change it.
     */
    public synchronized List<InitiatedPlugin> getInitiatedPlugins(Plugin.Type type) {
        List<InitiatedPlugin> list = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            if (plugin.type == type) {
                InitiatedPlugin initiatedPlugin = initiate(plugin);
                if (initiatedPlugin != null) {
                    list.add(initiatedPlugin);
                }
            }
        }
        return list;
    }

    public synchronized List<Plugin> getReactNativePlugins() {
        List<Plugin> list = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            if (plugin.isRNPlugin) {
                list.add(plugin);
            }
        }
        return list;
    }

    /**
     * Every plugin instance that runs work during the launch.
     */
    public synchronized List<ApplicationLoaderHookUpI> getHookPluginList() {
        // Creates the instance of every configured plugin, whatever its type, to find the ones
        // that implement the hook interface.
        List<ApplicationLoaderHookUpI> hooks = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            InitiatedPlugin initiatedPlugin = initiate(plugin);
            if (initiatedPlugin != null && initiatedPlugin.instance instanceof ApplicationLoaderHookUpI) {
                hooks.add((ApplicationLoaderHookUpI) initiatedPlugin.instance);
            }
        }
        return hooks;
    }

    /**
     * Hands a plugin-scheme link to the plugin of that type and identifier.
     */
    public boolean handlePluginScheme(Context context, Plugin.Type type, String identifier, Map<String, String> params) {
        // The plugin's handler runs after getInitiatedPlugin has released the lock.
        InitiatedPlugin initiatedPlugin = getInitiatedPlugin(identifier);
        // A missing plugin, a plugin of another type, or an instance without a scheme handler
        // answers false without calling anything.
        if (initiatedPlugin == null || initiatedPlugin.plugin.type != type || !(initiatedPlugin.instance instanceof PluginSchemeI)) {
            return false;
        }
        return ((PluginSchemeI) initiatedPlugin.instance).handlePluginScheme(context, params);
    }

    private InitiatedPlugin initiate(Plugin plugin) {
        InitiatedPlugin initiatedPlugin = initiatedPlugins.get(plugin.identifier);
        // A plugin without className never gets an instance, so the type lists skip it and
        // getInitiatedPlugin(String) returns null for it.
        if (initiatedPlugin == null && plugin.className != null) {
            try {
                // Needs an accessible no-argument constructor. Every caller holds the manager's
                // lock, so only one instance is created per identifier.
                Object pluginInstance = Class.forName(plugin.className).newInstance();
                if (pluginInstance instanceof GenericPluginI) {
                    ((GenericPluginI) pluginInstance).setPluginConfigurationParams(plugin.configuration);
                    ((GenericPluginI) pluginInstance).setPluginModel(plugin);
                }
                initiatedPlugin = new InitiatedPlugin(plugin, pluginInstance);
                initiatedPlugins.put(plugin.identifier, initiatedPlugin);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // The error is only logged: the caller gets null, and the next lookup tries again.
                APLogger.error(TAG, "cannot create plugin " + plugin.className, e);
            }
        }
        return initiatedPlugin;
    }
}
