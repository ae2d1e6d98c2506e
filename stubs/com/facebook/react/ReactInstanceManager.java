// Stand-in for React Native's ReactInstanceManager: one React instance. It keeps its builder's
// application and packages, creates its ReactApplicationContext (with the DeviceEventManager core module and every
// package's native modules) when createReactContextInBackground() or a ReactRootView first asks,
// and tells ReactInstanceEventListeners. "In background" is synchronous here: the context exists
// when the call returns. Host lifecycle calls reach the context's LifecycleEventListeners; a back
// press goes to JavaScript as a "hardwareBackPress" event, or to the host's back handler when
// there is no context yet or JavaScript calls DeviceEventManager.invokeDefaultBackPressHandler.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final DevSupportManager devSupportManager = new DevSupportManager();
    private final List<ReactInstanceEventListener> eventListeners = new CopyOnWriteArrayList<>();

    private LifecycleState lifecycleState;
    private ReactContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        application = builder.application;
        packages = new ArrayList<>(builder.packages);
        lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** The initial state until the host is resumed, paused or destroyed. */
    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    // --- the React context ---

    /** Null until the context has been created. */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        eventListeners.remove(listener);
    }

    /** Creates the context unless it exists already. */
    public void createReactContextInBackground() {
        if (currentReactContext == null) {
            createReactContext();
        }
    }

    /** Replaces the context with a new one; the old one's listeners get onHostDestroy. */
    public void recreateReactContextInBackground() {
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
        createReactContext();
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceEventManagerModule(context, this::invokeDefaultOnBackPressed));
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.setNativeModules(modules);
        currentReactContext = context;

        // A host that is already resumed is current before the modules initialize.
        if (lifecycleState == LifecycleState.RESUMED && currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
        for (ReactInstanceEventListener listener : eventListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    // --- host lifecycle ---

    /** The handler (may be null) gets back presses that JavaScript does not handle. */
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null
                && (currentReactContext.getLifecycleState() != LifecycleState.RESUMED
                || currentReactContext.getCurrentActivity() != activity)) {
            currentReactContext.onHostResume(activity);
        }
    }

    /** Acts only for the current activity. */
    public void onHostPause(Activity activity) {
        // Another activity is ignored here; React Native's onHostPause(Activity) fails an
        // assertion when the activity is not the current one.
        if (activity != currentActivity) {
            return;
        }
        backBtnHandler = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (currentReactContext != null
                && currentReactContext.getLifecycleState() == LifecycleState.RESUMED) {
            currentReactContext.onHostPause();
        }
    }

    /** Acts only for the current activity. */
    public void onHostDestroy(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        backBtnHandler = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
        // Listeners get onHostDestroy even while the context is resumed, with no onHostPause
        // first; React Native's manager pauses a resumed context before destroying it.
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onBackPressed() {
        if (currentReactContext == null) {
            invokeDefaultOnBackPressed();
        } else {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
    }

    private void invokeDefaultOnBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    // --- developer support ---

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }
}
