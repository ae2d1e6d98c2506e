package com.calletro.analytics;

import com.calletro.app.CustomApplication;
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

    public AnalyticsAgentUtil() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
