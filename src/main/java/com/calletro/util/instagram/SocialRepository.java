/*
 * Its socialAPIService comes from the same analytics storage component as the other injected
 * classes, reached by casting the app context to CustomApplication.
 */
package com.calletro.util.instagram;

import com.calletro.app.CustomApplication;
import com.calletro.util.instagram.interfaces.SocialAPIService;

/**
 * Gets its socialAPIService from the app's component when created.
 */
public class SocialRepository {

    SocialAPIService socialAPIService;

    public SocialRepository() {
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }
}
