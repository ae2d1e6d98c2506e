/*
 * Runs once an activity's bar exists: apply records the configured flag in the activity's intent,
 * then may redirect to the offline home screen.
 */
package com.calletro.bottomtabbar.lookup;

import android.app.Activity;

import com.calletro.util.APConnectivity;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/**
 * Finishes setting up an activity's bottom bar: marks the activity's bar configured, and on the
 * first launch without a connection, when no tab holds the offline home screen, opens that screen
 * through the app's URL scheme.
 */
public class BottomTabBarInitializer {

    static final String CONFIGURED_EXTRA = "isBottomMenuConfigured";

    private final boolean firstLaunch;
    private final String homeOfflineScreenId;
    private final List<NavigationMenuItem> items;

    public BottomTabBarInitializer(boolean firstLaunch, String homeOfflineScreenId, List<NavigationMenuItem> items) {
        this.firstLaunch = firstLaunch;
        this.homeOfflineScreenId = homeOfflineScreenId;
        this.items = items;
    }

    public void apply(Activity activity) {
        // The flag is set before the check, so it is recorded even when no redirect follows.
        activity.getIntent().putExtra(CONFIGURED_EXTRA, true);
        // All four conditions must hold; hasTab runs last, so items is only walked when the app is
        // offline on first launch and an id is set.
        if (firstLaunch && StringUtil.isNotEmpty(homeOfflineScreenId) && !APConnectivity.isConnected(activity) && !hasTab(homeOfflineScreenId)) {
            UrlSchemeUtil.handleInternalUrlScheme(activity, AppData.getProperty("url_scheme_prefix") + "://present?screen_id=" + homeOfflineScreenId);
        }
    }

    private boolean hasTab(String screenId) {
        for (NavigationMenuItem item : items) {
            // equals is called on screenId, so items with a null screenId simply don't match.
            if (screenId.equals(item.screenId)) {
                return true;
            }
        }
        return false;
    }
}
