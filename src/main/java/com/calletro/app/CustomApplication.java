/*
 * Application that stores itself as the static app context and builds the analytics storage
 * component in onCreate. Both getters return null until onCreate has run, so code that injects
 * from the component must run after it.
 */
package com.calletro.app;

import android.app.Application;
import android.content.Context;

import com.calletro.di.components.AnalyticsStorageComponent;
import com.calletro.di.components.DaggerAnalyticsStorageComponent;

/**
 * The app's Application: the app context for code without one, and the app's component.
 */
public class CustomApplication extends Application {

    private static Context appContext;

    public AppReactNativeHost reactNativeHost;

    private AnalyticsStorageComponent analyticsStorageComponent;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        analyticsStorageComponent = DaggerAnalyticsStorageComponent.builder().application(this).build();
    }

    public AnalyticsStorageComponent getAnalyticsStorageComponent() {
        return analyticsStorageComponent;
    }
}
