package com.calletro.analytics;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * The app's access to its analytics agents.
 */
public class AnalyticsAgentUtil {

    /** The kinds of analytics data the app sends, as shown by the debug display. */
    public enum DataTypes {
        PLAYER_EVENT
    }

    AnalyticsStorage analyticsStorage;
}
