/*
 * Styles a push notification's builder. The title is the message's title, or the app's label when
 * the message has none. The expanded view shows the whole alert text under the same title through
 * BigTextStyle. Instances come only from create, which pairs one message with the context used to
 * load the label.
 */
package com.app.urbanairshippushplugin.extender;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.calletro.util.StringUtil;
import com.urbanairship.push.PushMessage;

/**
 * The app's style of a push notification: the whole alert text, expanded, under the message's
 * title or the app's name.
 */
public class PushNotificationExtender implements NotificationCompat.Extender {

    private final PushMessage message;
    private final Context context;

    private PushNotificationExtender(PushMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    public static PushNotificationExtender create(PushMessage message, Context context) {
        return new PushNotificationExtender(message, context);
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        String title = StringUtil.isNotEmpty(message.getTitle())
                ? message.getTitle() : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return builder.setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message.getAlert()));
    }
}
