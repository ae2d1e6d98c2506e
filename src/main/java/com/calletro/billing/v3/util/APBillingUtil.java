/*
 * Reads purchases from InAppBillingService's map of product id to expiry time in milliseconds,
 * where 0 means bought for good.
 */
package com.calletro.billing.v3.util;

import com.android.vending.billing.InAppBillingService;

import java.text.DateFormat;
import java.util.Date;

/**
 * The user's purchases, as the store's billing service reports them.
 */
public class APBillingUtil {

    /**
     * True when the product was bought for good, or its subscription period has not ended.
     */
    public static boolean isPurchased(String productId) {
        Long expiry = InAppBillingService.getPurchases().get(productId);
        return expiry != null && (expiry == 0 || expiry > System.currentTimeMillis());
    }

    /**
     * The end date of the subscription that runs longest, or null when no subscription runs.
     */
    public static String getAppSubscriptionExpirationDate() {
        long latest = 0;
        for (long expiry : InAppBillingService.getPurchases().values()) {
            // Lifetime purchases, stored as 0, never raise the maximum. For example, expiries of 0
            // and a time next month give next month's date, formatted in the default locale.
            latest = Math.max(latest, expiry);
        }
        return latest > System.currentTimeMillis() ? DateFormat.getDateInstance().format(new Date(latest)) : null;
    }
}
