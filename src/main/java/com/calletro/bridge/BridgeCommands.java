/*
 * Holds analytics storage that the app component fills in during construction.
 */
package com.calletro.bridge;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Gets its analyticsStorage from the app's component when created.
 */
public class BridgeCommands {

    AnalyticsStorage analyticsStorage;

    /**
     * Fails with ClassCastException if the app context is not a CustomApplication.
     */
    public BridgeCommands() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
