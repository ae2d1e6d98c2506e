/*
 * Reaches the push provider plugins that PluginManager holds, creating their instances on demand.
 * Each call asks PluginManager afresh, so a new plugin configuration takes effect at once. Tag
 * calls go only to providers of the requested type, and the manager reports failure itself when
 * there are none.
 */
package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches every push provider among the app's plugins.
 */
public class PushManager {

    public static void initPushProviders(Context context) {
        // Plugins configured as push whose instance is not a PushContract are skipped without
        // notice.
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)) {
            if (plugin.instance instanceof PushContract) {
                ((PushContract) plugin.instance).initPushProvider(context);
            }
        }
    }

    /**
     * Registers the tags with each provider of the type; with none, the listener hears of a
     * failure.
     */
    public static void addTagToPlugins(Context context, PushPluginsType type, List<String> tags, PushTagRegistrationI listener) {
        List<PushContract> providers = getPushProviders(type);
        // Each provider answers the listener itself, so with two providers of the type the
        // listener hears twice.
        for (PushContract provider : providers) {
            provider.addTagToProvider(context, tags, listener);
        }
        // With no provider the listener still hears once, with success false, so a waiting caller
        // still gets an answer.
        if (providers.isEmpty()) {
            listener.pushRregistrationTagComplete(type, false);
        }
    }

    /**
     * Unregisters the tags from each provider of the type; with none, the listener hears of a
     * failure.
     */
    public static void removeTagToPlugins(Context context, PushPluginsType type, List<String> tags, PushTagRegistrationI listener) {
        List<PushContract> providers = getPushProviders(type);
        for (PushContract provider : providers) {
            provider.removeTagToProvider(context, tags, listener);
        }
        // Works like addTagToPlugins: the listener gets one false answer when no provider matched.
        if (providers.isEmpty()) {
            listener.pushUnregistrationTagComplete(type, false);
        }
    }

    /**
     * The push plugins' providers of the type.
     */
    private static List<PushContract> getPushProviders(PushPluginsType type) {
        List<PushContract> providers = new ArrayList<>();
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)) {
            if (plugin.instance instanceof PushContract && ((PushContract) plugin.instance).getPluginType() == type) {
                providers.add((PushContract) plugin.instance);
            }
        }
        return providers;
    }
}
