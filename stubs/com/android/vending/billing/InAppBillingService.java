// Stand-in for Google Play's in-app billing service (the Play Store app on the phone, which
// Robolectric lacks): it answers as for a user who bought nothing. Only a test's own call records
// a purchase.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class InAppBillingService {

    private static final Map<String, Long> purchases = new HashMap<>();

    /**
     * The user's purchases: product id to the end of its subscription period (epoch ms), or 0 for
     * a product bought for good.
     */
    public static synchronized Map<String, Long> getPurchases() {
        return new HashMap<>(purchases);
    }

    public static synchronized void setPurchase(String productId, long expiryTimeMillis) {
        purchases.put(productId, expiryTimeMillis);
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }
}
