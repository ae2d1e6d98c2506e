/*
 * Holds an AnalyticsStorage filled by the application's component; the app context must be a
 * CustomApplication or construction throws.
 */
package com.calletro.loader.json;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Gets its analyticsStorage from the app's component when created.
 */
public class APBillingLoader {

    AnalyticsStorage analyticsStorage;

    public APBillingLoader() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
