package com.calletro.analytics;

import com.calletro.util.APLogger;

import java.util.Map;

/**
 * Sends the app's analytics events. The app has no analytics agent of its own here, so events
 * go to the log.
 */
public class AnalyticsAgentUtil {

    private static final String TAG = "AnalyticsAgentUtil";

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        APLogger.info(TAG, params != null ? eventName + " " + params : eventName);
    }
}
