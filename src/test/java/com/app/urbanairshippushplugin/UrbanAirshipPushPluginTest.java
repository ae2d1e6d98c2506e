/*
 * Checks two things after a full launch. First, the push SDK's notification factory is the
 * plugin's UrbanNotificationFactory. Second, a delivered push is drawn with the app's notification
 * icon, the alert as big text and the expected title. The factory is inspected only after the
 * launch has settled, because the test expects it to be installed at the end of the launch.
 */
package com.app.urbanairshippushplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.app.urbanairshippushplugin.factory.UrbanNotificationFactory;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UrbanAirshipPushPluginTest {

    @Test
    public void pushProvidersStartAtTheEndOfTheLaunchAndStyleTheNotifications() throws Exception {
        UAirship.land();
        AppHost.launch(null);
        // A started activity marks the end of the launch, when the factory is expected to be in
        // place.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        assertTrue(UAirship.shared().getPushManager().getNotificationFactory() instanceof UrbanNotificationFactory);

        Bundle push = new Bundle();
        push.putString(PushMessage.EXTRA_ALERT, "Match starts in 5 minutes");
        // deliverPush returns the notification id, which is used to fetch the posted notification
        // from the shadow manager.
        int id = UAirship.shared().getPushManager().deliverPush(new PushMessage(push));

        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // The icon is resolved by name at run time, so the expected id matches this build's
        // resources.
        int icon = AppHost.app().getResources().getIdentifier("notification_icon", "drawable", AppHost.app().getPackageName());
        assertEquals(icon, notification.getSmallIcon().getResId());
        // The alert text shows up as the expanded big text, not only as the body.
        assertEquals("Match starts in 5 minutes", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Calletro", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
