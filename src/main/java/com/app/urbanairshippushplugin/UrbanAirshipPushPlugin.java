package com.app.urbanairshippushplugin;

import android.app.Application;
import android.content.Context;

import com.app.urbanairshippushplugin.factory.UrbanNotificationFactory;
import com.calletro.plugin_manager.push_plugin.PushContract;
import com.urbanairship.UAirship;

/**
 * The Urban Airship push plugin: starts the push service and hands it the app's notification
 * factory.
 */
public class UrbanAirshipPushPlugin implements PushContract {

    @Override
    public void initPushProvider(Context context) {
        if (!UAirship.isFlying()) {
            UAirship.takeOff((Application) context.getApplicationContext());
        }
        UAirship.shared().getPushManager().setNotificationFactory(new UrbanNotificationFactory(context));
    }
}
