package com.app.urbanairshippushplugin.factory;

import android.content.Context;
import android.support.v4.app.x;

import com.app.urbanairshippushplugin.extender.PushNotificationExtender;
import com.calletro.util.OSUtil;
import com.urbanairship.push.PushMessage;

/**
 * The icon is looked up by resource name at runtime, so the app must package a drawable named
 * notification_icon.
 */
public class UrbanNotificationFactory extends com.urbanairship.push.a.b {

    private final Context context;

    public UrbanNotificationFactory(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int a() {
        return OSUtil.getDrawableResourceIdentifier("notification_icon");
    }

    @Override
    public x.d a(x.d builder, PushMessage message, int notificationId) {

        return builder.a(PushNotificationExtender.create(message, context));
    }
}
