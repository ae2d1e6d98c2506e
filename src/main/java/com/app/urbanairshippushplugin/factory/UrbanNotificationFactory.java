/*
 * Customises Urban Airship notifications for this app. The small icon is the drawable resource
 * looked up by the name "notification_icon". Every notification builder is extended with a
 * PushNotificationExtender built from the incoming push message and the context stored at
 * construction.
 */
package com.app.urbanairshippushplugin.factory;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.app.urbanairshippushplugin.extender.PushNotificationExtender;
import com.calletro.util.OSUtil;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class UrbanNotificationFactory extends DefaultNotificationFactory {

    /**
     * Kept so that extendBuilder can pass it to PushNotificationExtender.create for each message.
     */
    private final Context context;

    public UrbanNotificationFactory(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getSmallIconId() {
        return OSUtil.getDrawableResourceIdentifier("notification_icon");
    }

    @Override
    public NotificationCompat.Builder extendBuilder(NotificationCompat.Builder builder, PushMessage message, int notificationId) {

        // The notificationId argument is not used here, so the extension depends only on the
        // message and the context.
        return builder.extend(PushNotificationExtender.create(message, context));
    }
}
