package com.calletro.analytics;

import android.app.Activity;

import com.calletro.app.CustomApplication;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's access to its analytics: its storage, and its events. The app has no analytics agent
 * for general events here, so they go to the log.
 */
public class AnalyticsAgentUtil {

    private static final String TAG = "AnalyticsAgentUtil";

    /** The kinds of analytics data the app sends, as shown by the debug display. */
    public enum DataTypes {
        PLAYER_EVENT
    }

    AnalyticsStorage analyticsStorage;

    public AnalyticsAgentUtil() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        APLogger.info(TAG, params != null ? eventName + " " + params : eventName);
    }

    /**
     * Records that the activity shows the screen of that name, its type too.
     */
    public static void setScreenView(Activity activity, String screenName) {
        setScreenView(activity, screenName, screenName);
    }

    /**
     * Records that the activity shows the screen of that type and name.
     */
    public static void setScreenView(Activity activity, String screenType, String screenName) {
        Map<String, String> params = new HashMap<>();
        params.put("activity", activity.getClass().getSimpleName());
        params.put("type", screenType);
        params.put("name", screenName);
        logEvent("Screen View", params);
    }
}
