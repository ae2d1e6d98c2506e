// Stand-in for the push SDK's default notification factory: builds a NotificationCompat notification (small icon, title,
// alert text) for a PushMessage; subclasses change the icon and extend the builder.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory {

    /** Notification channel the built notifications are posted to (Android O and later). */
    public static final String DEFAULT_NOTIFICATION_CHANNEL = "push_default";

    private final Context context;

    public DefaultNotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The application's icon. */
    public int getSmallIconId() {
        return context.getApplicationInfo().icon;
    }

    /** The notification for the message, or null when it has no alert text (nothing to show). */
    public Notification createNotification(PushMessage message, int notificationId) {
        String alert = message.getAlert();
        if (alert == null || alert.isEmpty()) {
            return null;
        }
        return createNotificationBuilder(message, notificationId).build();
    }

    /** A builder with the small icon, title and alert text, passed through {@link #extendBuilder}. */
    public NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId) {
        // Unlike the SDK's own factory, which also applies color, priority, a text style and the
        // message's actions and other options, this stub sets only the small icon, alert text,
        // optional title and auto-cancel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_NOTIFICATION_CHANNEL)
                .setSmallIcon(getSmallIconId())
                .setContentText(message.getAlert())
                .setAutoCancel(true);
        if (message.getTitle() != null) {
            builder.setContentTitle(message.getTitle());
        }
        return extendBuilder(builder, message, notificationId);
    }

    /** Hook for subclasses to change the builder; returns it unchanged here. */
    public NotificationCompat.Builder extendBuilder(NotificationCompat.Builder builder, PushMessage message,
            int notificationId) {
        return builder;
    }
}
