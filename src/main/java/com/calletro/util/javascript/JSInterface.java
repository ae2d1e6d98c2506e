/*
 * Construction casts the application context to CustomApplication and has its analytics storage
 * component inject this object; it holds no other state.
 */
package com.calletro.util.javascript;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Gets its analyticsStorage from the app's component when created.
 */
public class JSInterface {

    AnalyticsStorage analyticsStorage;

    public JSInterface() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
