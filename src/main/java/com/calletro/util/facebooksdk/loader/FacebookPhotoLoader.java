/*
 * Injected at construction by the analytics storage component, which is reached by casting the
 * application context to CustomApplication; nothing else is held.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Gets its analyticsStorage from the app's component when created.
 */
public class FacebookPhotoLoader {

    AnalyticsStorage analyticsStorage;

    public FacebookPhotoLoader() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
