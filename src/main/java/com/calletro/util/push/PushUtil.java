/*
 * Only logs: a push_id extra on the intent goes to APLogger with its value, while a null intent,
 * missing extras or a missing key log nothing.
 */
package com.calletro.util.push;

import android.content.Intent;
import android.os.Bundle;

import com.calletro.util.APLogger;

/**
 * Reports that the app was opened from a push notification, when the launch intent carries one.
 */
public class PushUtil {

    private static final String PUSH_ID_EXTRA = "push_id";

    public static void sendNotificationAnalyticsParams(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null && extras.containsKey(PUSH_ID_EXTRA)) {
            APLogger.info("PushUtil", "opened from push " + extras.get(PUSH_ID_EXTRA));
        }
    }
}
