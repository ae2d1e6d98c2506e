/*
 * Gives UrlSchemeUtil.handleUrlSchemeData the most basic answers from its policy: every check and
 * launch returns false, so special actions, players and categories stay unhandled. Web links go to
 * the external browser, and the store front opens on a built-in subscription item. A custom policy
 * is a subclass passed to UrlSchemeUtil.setUrlSchemePolicy.
 */
package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;

/**
 * How links of the app's URL scheme are opened; the app registers its own policy with
 * UrlSchemeUtil. This one opens no item, and web pages in the browser.
 */
public class DefaultUrlSchemePolicy {

    /** url is the whole link. */
    public boolean isSpecialUrlScheme(String url) {
        return false;
    }

    public boolean handleSpecialScheme(Context context, String url) {
        return false;
    }

    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        return false;
    }

    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean requestVideoPlay) {
        return false;
    }

    public void launchWebViewActivity(Context context, String url, boolean shouldLaunchExternal, boolean shouldShowNavigation, String title) {
        // Only context and url reach the browser here; shouldLaunchExternal, shouldShowNavigation
        // and title do not change what happens.
        OSUtil.launchBrowswer(context, url);
    }

    /**
     * The store front of the app's subscription, which the store front offers as it does for
     * any item.
     */
    public void launchStoreFrontActivity(Context context) {
        APStoreFrontActivity.launchStoreFrontActivity(context, new AppSubscription(), false);
    }

    /**
     * A purchasable without an item of its own: it always asks for the store front and reports
     * "Subscription" for analytics.
     */
    private static class AppSubscription implements PurchasableI {

        @Override
        public boolean shouldOpenStoreFront() {
            return true;
        }

        @Override
        public String getItemContentAnalytics() {
            return "Subscription";
        }
    }
}
