// Stand-in for the push SDK's PushManager: holds the notification factory and, for tests, delivers a push by building
// its notification through that factory and posting it with NotificationManager.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class PushManager {

    private final Context context;
    private volatile DefaultNotificationFactory notificationFactory;
    private int nextNotificationId = 1000;

    public PushManager(Context context) {
        this.context = context;
        this.notificationFactory = new DefaultNotificationFactory(context);
    }

    public DefaultNotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setNotificationFactory(DefaultNotificationFactory notificationFactory) {
        this.notificationFactory = notificationFactory;
    }

    /**
     * Test hook standing in for a received push: builds the notification through the current
     * factory and posts it. Returns the notification id, or -1 when no factory is set or the
     * factory built no notification.
     */
    public int deliverPush(PushMessage message) {
        DefaultNotificationFactory factory = notificationFactory;
        if (factory == null) {
            return -1;
        }
        int notificationId;
        synchronized (this) {
            notificationId = nextNotificationId++;
        }
        Notification notification = factory.createNotification(message, notificationId);
        if (notification == null) {
            return -1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26
                && manager.getNotificationChannel(DefaultNotificationFactory.DEFAULT_NOTIFICATION_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(
                    DefaultNotificationFactory.DEFAULT_NOTIFICATION_CHANNEL, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, notification);
        return notificationId;
    }
}
