/*
 * Hosts a React Native app inside a QuickBrickActivity. start() builds a ReactInstanceManager,
 * either against a dev packager or from a bundled asset, and creates its context in the
 * background. When the context is ready, a ReactRootView is created and the app starts rendering.
 * Activity lifecycle, back and key calls are passed on to the instance manager once it exists, and
 * JS reports back through quickBrickEvent. setIsBuildTypeDebug and setQBEventsListener must be
 * called before start(), because start reads both.
 */
package com.calletro.genericapp.quickbrick;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.calletro.genericapp.activities.QuickBrickActivity;
import com.calletro.genericapp.quickbrick.listeners.QuickBrickCommunicationListener;
import com.calletro.reactnative.utils.DataUtils;
import com.calletro.util.APDebugUtil;
import com.calletro.util.OSUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.FileNotFoundException;
import java.io.IOException;

public class QuickBrickManager implements QuickBrickCommunicationListener, ReactInstanceManager.ReactInstanceEventListener, DefaultHardwareBackBtnHandler {

    // react native modules
    private static final String REACT_NATIVE_MODULE_NAME = "QuickBrickApp";

    private final String TAG = getClass().getSimpleName();

    /**
     * Time of the last R press that did not count as a double tap. It starts at construction time,
     * so an R press within 250 ms of construction already counts as one.
     */
    private Long lastRefreshTap = System.currentTimeMillis();

    private static final String JS_BUNDLE_PATH = "main.jsbundle";

    private final QuickBrickActivity rootActivity;

    /**
     * Returned by onTvKeyDown as its "handled" result, so TV keys are consumed by default. JS can
     * change it with the "blockTVKeyEmit" event.
     */
    public boolean blockTVKeyEmit = true;

    private ReactPackagesManager reactPackagesManager;
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    /**
     * Set only in onReactContextInitialized and never reset.
     */
    private boolean initialized;

    private boolean isBuildTypeDebug;

    /**
     * Read once in the constructor. It is empty when the resource is absent, and a non-empty value
     * enables both the packager in debug builds and the debug key shortcuts.
     */
    private String debugPackagerRoot;

    /**
     * onError receives any exception thrown inside start(); onShowQuickBrickView fires when JS
     * sends "quickBrickReady".
     */
    public interface QBEventsListener {
        void onError(Exception e);

        void onShowQuickBrickView();
    }

    private final Application application;
    private QBEventsListener listener;

    public QuickBrickManager(QuickBrickActivity activity) {
        rootActivity = activity;
        application = activity.getApplication();

        //init react native objects
        reactPackagesManager = new ReactPackagesManager();

        // Has to run after rootActivity is assigned, because getDebugPackagerRoot reads the string
        // through it.
        debugPackagerRoot = getDebugPackagerRoot();
    }

    /**
     * Null until the React context has initialized.
     */
    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private boolean isBuildTypeDebug() {
        return isBuildTypeDebug;
    }

    public void setIsBuildTypeDebug(boolean isDebug) {
        isBuildTypeDebug = isDebug;
    }

    /**
     * Before start() has built the instance manager, back goes straight to the activity's own
     * back handling (its onBackPressed hands back here).
     */
    public void onBackPressed() {
        if (reactInstanceManager != null)
            reactInstanceManager.onBackPressed();
        else
            rootActivity.invokeDefaultOnBackPressed();
    }

    public void onPause() {
        if (reactInstanceManager != null)
            reactInstanceManager.onHostPause(rootActivity);
    }

    public void onResume() {
        // Passing this as the back handler lets React Native fall back to
        // invokeDefaultOnBackPressed, and from there to the activity, when JS does not take the
        // back press.
        if (reactInstanceManager != null)
            reactInstanceManager.onHostResume(rootActivity, this);
    }

    public void onDestroy() {
        if (reactInstanceManager != null)
            reactInstanceManager.onHostDestroy(rootActivity);
        // Unmounts the root view after the host is destroyed; it is skipped if the context never
        // initialized.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if (OSUtil.isTv()) {
            handled = onTvKeyDown(keyCode, event);
        } else {
            handled = onMobileKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * On mobile, keys are only taken by the debug shortcuts in debug mode. Otherwise false is
     * returned, so the activity handles them normally.
     */
    private boolean onMobileKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (APDebugUtil.getIsInDebugMode()) {
            handled = onKeyDownDebug(keyCode);
        }

        return handled;
    }

    private boolean onTvKeyDown(int keyCode, KeyEvent event) {
        WritableNativeMap payload = new WritableNativeMap();
        DataUtils.pushToReactMap(payload, "keyCode", keyCode);
        DataUtils.pushToReactMap(payload, "code", event.toString());

        // Forward the key to JS, once start() has built the instance and its context is up;
        // blockTVKeyEmit decides whether the key counts as handled
        if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
            reactInstanceManager.getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onTvKeyDown", payload);
        }

        // The debug shortcut result is ignored here; a TV key's handled state depends only on
        // blockTVKeyEmit.
        if (APDebugUtil.getIsInDebugMode()) {
            onKeyDownDebug(keyCode);
        }

        return blockTVKeyEmit;
    }

    public boolean onKeyDownDebug(int keyCode) {
        boolean handled = false;

        // Debug shortcuts need both a packager root and a built instance manager. Menu opens the
        // dev options dialog, and R reloads the JS context only on a double tap.
        if (!debugPackagerRoot.isEmpty() && reactInstanceManager != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    reactInstanceManager.showDevOptionsDialog();
                    handled = true;
                    break;

                case KeyEvent.KEYCODE_R:
                    if (isDoubleTap()) {
                        reactInstanceManager.recreateReactContextInBackground();
                        handled = true;
                    }
                    break;
            }
        }

        return handled;
    }

    /**
     * With lastRefreshTap at 1000 ms, a press at 1200 gives a diff of 200 and returns true,
     * leaving the stored time unchanged. A press at 1300 gives a diff of 300, stores 1300 and
     * returns false.
     */
    private boolean isDoubleTap() {
        Long tapTime = System.currentTimeMillis();

        Long diff = tapTime - lastRefreshTap;
        if (diff < 250) {
            return true;
        } else {
            lastRefreshTap = tapTime;
            return false;
        }
    }

    public void setQBEventsListener(QBEventsListener qbEventsListener) {
        listener = qbEventsListener;
    }

    /**
     * If building fails, for example when the bundle asset is missing, reactInstanceManager stays
     * null and the lifecycle calls do nothing. The error goes only to a listener that was already
     * set; without one it is dropped.
     */
    public void start() {
        try {
            reactInstanceManager = getReactInstanceManager();
            reactInstanceManager.addReactInstanceEventListener(this);
            // Start react native context in background thread
            reactInstanceManager.createReactContextInBackground();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private String getDebugPackagerRoot() {
        String rootPath = "";

        // A resource id of zero or less means no such string resource exists, so the root stays
        // empty.
        int resId = OSUtil.getStringResourceIdentifier("REACT_NATIVE_PACKAGER_ROOT");
        if (resId > 0) {
            rootPath = rootActivity.getString(resId);
        }

        return rootPath;
    }

    private ReactInstanceManager getReactInstanceManager() throws FileNotFoundException {
        // The packager is used only when the debug flag is set and a packager root was found;
        // otherwise the bundled asset is used.
        return isUsingDevPackager() ? getInstanceManagerWithPackager() : getInstanceManagerWithBundle();
    }

    private ReactInstanceManager getInstanceManagerWithPackager() {
        // Point the dev support at the packager host through the debug_http_host preference
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // React Native's dev support reads the packager host from the default preferences under
        // "debug_http_host", so the value is written there before the builder is created.
        sharedPreferences.edit().putString("debug_http_host", debugPackagerRoot).apply();

        ReactInstanceManagerBuilder reactInstanceManagerBuilder = getQuickBrickReactManagerBuilder()
                .setUseDeveloperSupport(true)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index");


        return reactInstanceManagerBuilder.build();
    }

    private ReactInstanceManager getInstanceManagerWithBundle() throws FileNotFoundException {
        // Checking the asset before building turns a missing bundle into a FileNotFoundException.
        // start() catches it and reports it through onError.
        if (!assetExists(JS_BUNDLE_PATH)) {
            throw new FileNotFoundException("bundle not found in path: assets://" + JS_BUNDLE_PATH);
        }

        return  getQuickBrickReactManagerBuilder()
                .setJSBundleFile("assets://" + JS_BUNDLE_PATH)
                .build();
    }

    /**
     * Both loading paths share this builder setup: default packages, plugin packages and the
     * package that routes JS events back to this manager. The initial lifecycle state is
     * BEFORE_RESUME until onResume is called.
     */
    private ReactInstanceManagerBuilder getQuickBrickReactManagerBuilder() {
        //use default packages
        reactPackagesManager.initializeDefaultPackages();

        //use all packages provided by the plugins.
        reactPackagesManager.initializePackagesFromPlugins();

        //add QuickBrick API package
        reactPackagesManager.addExtraPackage(new QuickBrickCommunicationReactPackage(this));

        return ReactInstanceManager
                .builder()
                .setApplication(application)
                .addPackages(reactPackagesManager.getAllReactPackages())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        // The listener is removed first, so this setup runs only for the first context. A later
        // recreateReactContextInBackground therefore does not build a second root view.
        reactInstanceManager.removeReactInstanceEventListener(this);

        //create react root view - this view will be returned to rootActivity.
        reactRootView = new ReactRootView(context);

        // isInitialized() turns true here, just before startReactApplication begins rendering.
        initialized = true;

        // Starts rendering the QuickBrick app
        reactRootView.startReactApplication(
                reactInstanceManager,
                REACT_NATIVE_MODULE_NAME,
                null
        );
    }

    @Override
    public void quickBrickEvent(String eventName, ReadableMap payLoad) {
        // Unknown event names are only logged. For "blockTVKeyEmit" the payload must hold a
        // boolean under that same key.
        switch (eventName) {
            case "quickBrickReady":
                if (listener != null) {
                    listener.onShowQuickBrickView();
                }
                break;

            case "blockTVKeyEmit":
                blockTVKeyEmit = payLoad.getBoolean("blockTVKeyEmit");
                break;

            default:
                Log.e(TAG, "Got unrecognized quickBrickEvent. eventName: " + eventName + " payload: " + payLoad.toString());
                break;
        }
    }

    private boolean isUsingDevPackager() {
        return isBuildTypeDebug() && !debugPackagerRoot.isEmpty();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        rootActivity.invokeDefaultOnBackPressed();
    }

    /**
     * Existence is tested by opening and closing the asset. Any failure is logged and the method
     * returns false.
     */
    private boolean assetExists(String fileName) {
        try {
            application.getAssets().open(fileName).close();

            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Asset in assets://" + fileName + " was not found", e);
        } catch (IOException e) {
            Log.e(TAG, "I/O error in retrieving asset from assets://" + fileName, e);
        }

        return false;
    }
}
