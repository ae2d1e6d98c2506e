/*
 * Abstract base of the analytics agents. Its constructor injects the app's analytics storage from
 * CustomApplication's component, which exists only after the application's onCreate.
 */
package com.calletro.analytics;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Base of the app's analytics agents, with the app's analytics storage.
 */
public abstract class BaseAnalyticsAgent {

    AnalyticsStorage storage;

    protected BaseAnalyticsAgent() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
