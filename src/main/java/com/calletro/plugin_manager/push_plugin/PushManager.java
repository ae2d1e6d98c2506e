package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

/**
 * Reaches every push provider among the app's plugins.
 */
public class PushManager {

    public static void initPushProviders(Context context) {
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)) {
            if (plugin.instance instanceof PushContract) {
                ((PushContract) plugin.instance).initPushProvider(context);
            }
        }
    }
}
