/*
 * Declares a push provider plugin. PushManager starts every provider at launch and routes tag
 * changes only to the providers whose getPluginType matches the requested type.
 */
package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.List;

/**
 * A push provider plugin.
 */
public interface PushContract {

    /**
     * Starts the provider, at the end of the launch.
     */
    void initPushProvider(Context context);

    /**
     * PushManager compares this by identity with the requested type, so a provider that answers
     * null is never picked for tag changes.
     */
    PushPluginsType getPluginType();

    /**
     * Registers the tags with the provider; the listener hears of it through
     * pushRregistrationTagComplete.
     */
    void addTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener);

    /**
     * Unregisters the tags; the listener hears of it through pushUnregistrationTagComplete.
     */
    void removeTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener);

    /**
     * Hands the provider's registered tags to the listener.
     */
    void getTagList(Context context, PushTagLoadedI listener);
}
