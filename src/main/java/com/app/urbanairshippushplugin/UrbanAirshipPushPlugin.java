/*
 * Connects the app's push plugin contract to the Urban Airship SDK. initPushProvider must run
 * first, since every other method reaches the SDK through UAirship.shared(). Tag changes go
 * through the channel's tag editor and are reported to the listener as successful once applied.
 * The tag list is read straight from the channel.
 */
package com.app.urbanairshippushplugin;

import android.app.Application;
import android.content.Context;

import com.app.urbanairshippushplugin.factory.UrbanNotificationFactory;
import com.calletro.plugin_manager.push_plugin.PushContract;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.urbanairship.UAirship;
import com.urbanairship.channel.TagEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Urban Airship push plugin: starts the push service, hands it the app's notification
 * factory, and keeps the device's tags there.
 */
public class UrbanAirshipPushPlugin implements PushContract {

    @Override
    public void initPushProvider(Context context) {
        // takeOff runs once per process; later calls only replace the notification factory.
        if (!UAirship.isFlying()) {
            // The SDK takes off with the Application, reached through the given context's
            // application context.
            UAirship.takeOff((Application) context.getApplicationContext());
        }
        UAirship.shared().getPushManager().setNotificationFactory(new UrbanNotificationFactory(context));
    }

    @Override
    public PushPluginsType getPluginType() {
        return PushPluginsType.URBAN_AIRSHIP;
    }

    @Override
    public void addTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener) {
        // All tags go into one editor so they are applied as a single change. The listener is told
        // true right after apply.
        TagEditor editor = UAirship.shared().getChannel().editTags();
        for (String tag : tags) {
            editor.addTag(tag);
        }
        editor.apply();
        listener.pushRregistrationTagComplete(getPluginType(), true);
    }

    @Override
    public void removeTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener) {
        TagEditor editor = UAirship.shared().getChannel().editTags();
        for (String tag : tags) {
            editor.removeTag(tag);
        }
        editor.apply();
        listener.pushUnregistrationTagComplete(getPluginType(), true);
    }

    @Override
    public void getTagList(Context context, PushTagLoadedI listener) {
        // The channel's tags are copied into a new list before they reach the listener.
        listener.tagLoaded(getPluginType(), new ArrayList<>(UAirship.shared().getChannel().getTags()));
    }
}
