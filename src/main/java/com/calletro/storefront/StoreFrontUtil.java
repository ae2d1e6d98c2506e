/*
 * Helpers for store front screens: they open one for a purchasable model and log analytics events
 * for store front actions and creation. Each event name is a fixed prefix plus a word for the
 * event.
 */
package com.calletro.storefront;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APModel;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.storefront.model.PurchasableI;

import java.util.Collections;

public class StoreFrontUtil {

    /**
     * The constant's name becomes part of the event; for example, Cancel logs "Store Front
     * Cancel".
     */
    public enum StoreFrontAnalyticsAction {
        Cancel
    }

    /**
     * Hands a purchasable model to the screen's store front handler; other models, or a screen
     * without a handler, open nothing.
     */
    public static void openStoreFrontWithModel(StoreFrontViewHandlerI handler, APModel model) {
        if (handler != null && model instanceof PurchasableI) {
            handler.openStoreFront((PurchasableI) model);
        }
    }

    public static void onclickedAnalytics(StoreFrontAnalyticsAction action, String label) {
        // The single entry holds the label as given, null included.
        AnalyticsAgentUtil.logEvent("Store Front " + action, Collections.singletonMap("label", label));
    }

    public static void onStoreFrontCreatedAnalytics(PurchasableI purchasable) {
        // A null purchasable still logs the event, with a null content value.
        AnalyticsAgentUtil.logEvent("Store Front Created",
                Collections.singletonMap("content", purchasable != null ? purchasable.getItemContentAnalytics() : null));
    }
}
