/*
 * Keeps the app's one ReactInstanceManager and starts its React context. createReactNative builds
 * the application's AppReactNativeHost if there is none, injects the host's instance manager
 * together with a listener, then calls start. start registers a one-shot event listener and
 * creates the context in the background. The listener is told true once the context is
 * initialized, and isInitialized reports whether a context exists.
 */
package com.calletro.reactnative;

import android.app.Application;

import com.calletro.app.AppReactNativeHost;
import com.calletro.app.CustomApplication;
import com.calletro.listeners.results.BooleanListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

/**
 * Holds the app's one React instance (single-bundle mode) and tells a listener once its React
 * context is ready.
 */
public class ReactNativeManager {

    /**
     * Shared across the app, so every caller reads and replaces the same manager and listener
     * fields.
     */
    public static final ReactNativeManager sharedInstance = new ReactNativeManager();

    private ReactInstanceManager reactInstanceManager;
    /**
     * Replaced by each inject; start reads it only at the moment it is called.
     */
    private BooleanListener listener;

    public void injectReactInstanceManager(ReactInstanceManager manager, BooleanListener listener) {
        this.reactInstanceManager = manager;
        this.listener = listener;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /**
     * Creates the React context; the injected listener hears of it once it is ready.
     */
    public void start(Application application) {
        // Captured now, so a later injectReactInstanceManager can't redirect the result of this
        // start.
        final BooleanListener startListener = listener;
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                // Removing itself on the first call means the listener hears at most once, and the
                // manager keeps no reference to it afterwards.
                reactInstanceManager.removeReactInstanceEventListener(this);
                if (startListener != null) {
                    startListener.onResult(true);
                }
            }
        });
        // The event listener is added before creation begins, so the initialization event already
        // has a receiver when it fires.
        reactInstanceManager.createReactContextInBackground();
    }

    /**
     * Builds the app's React host when there is none and starts it.
     */
    public void createReactNative(BooleanListener listener) {
        CustomApplication application = (CustomApplication) CustomApplication.getAppContext();
        // The host is built once and reused, so repeated calls start the same instance manager
        // again.
        if (application.reactNativeHost == null) {
            application.reactNativeHost = new AppReactNativeHost(application);
        }
        injectReactInstanceManager(application.reactNativeHost.getReactInstanceManager(), listener);
        start(application);
    }

    public boolean isInitialized() {
        // True only after a context exists, which means start's background creation has finished.
        return reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null;
    }
}
