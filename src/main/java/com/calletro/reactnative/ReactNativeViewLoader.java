/*
 * Loads a React Native bundle for an activity and hands the caller a view controller wrapping a
 * new ReactRootView and its ReactInstanceManager. A Builder gathers the settings; load() checks
 * the weakly held activity, optionally watches for its next resume, and asks BundleRepository for
 * the bundle path asynchronously. When the path arrives, createReactViewController builds the
 * manager from default and caller packages, starts the module and ties the manager to the
 * activity's lifecycle callbacks. Outcomes reach the ReactViewLoaderListener through onLoadStart,
 * onLoadFinished, onError and onLoadCanceled; with no listener set, nothing is reported.
 */
package com.calletro.reactnative;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.reactnative.utils.BundleRepository;
import com.calletro.reactnative.utils.InitialProperties;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ReactNativeViewLoader {

    /**
     * Held weakly so a pending load does not keep the activity alive; load() reports an error once
     * it has been cleared.
     */
    private final WeakReference<Activity> activityRef;
    private ReactNativeBasePlugin.ReactViewLoaderListener listener;
    private String bundleName;
    private String moduleName;
    /**
     * Read when the controller is built rather than at load(), so trackResumeState can change it
     * from BEFORE_RESUME to RESUMED in between.
     */
    private LifecycleState lifecycleState;
    private List<ReactPackage> packages;
    private String initialProperties;
    private boolean useDeveloperSupport;
    private ReactInstanceManager.ReactInstanceEventListener instanceEventListener;

    private ReactNativeViewLoader(Builder builder) {
        activityRef = builder.activityRef;
        bundleName = builder.bundleName;
        lifecycleState = builder.lifecycleState;
        moduleName = builder.moduleName;
        listener = builder.listener;
        packages = builder.packages;
        initialProperties = builder.initialProperties;
        useDeveloperSupport = builder.useDeveloperSupport;
        instanceEventListener = builder.instanceEventListener;
    }

    /**
     * Fails with "Activity must be set" through onError when the activity is gone; otherwise
     * starts the asynchronous bundle lookup and then calls onLoadStart, with the result arriving
     * later through onBundlePathReady or onBundleError.
     */
    public void load() {
        Activity activity = activityRef != null
                ? activityRef.get()
                : null;

        if (activity == null) {
            reportError("Activity must be set");
            return;
        }

        // A callback switches lifecycleState to RESUMED when the activity next resumes, which
        // decides whether the manager is resumed right after it is created.
        if (lifecycleState == LifecycleState.BEFORE_RESUME) {
            trackResumeState(activity);
        }

        loadBundle(activity);

        if (listener != null) {
            listener.onLoadStart();
        }
    }

    /**
     * Only notifies the listener; no other loader state is touched.
     */
    public void cancel() {
        if (listener != null) {
            listener.onLoadCanceled();
        }
    }

    /**
     * A null path produces neither a view nor an error. Returns null as the Unit result the Kotlin
     * callback type requires.
     */
    private Unit onBundlePathReady(Activity activity, String path) {
        if (path != null) {
            deliverView(activity, path);
        }

        return null;
    }

    /**
     * Wraps the failure's localized message in a new Exception for the listener.
     */
    private Unit onBundleError(Exception error) {
        reportError("React manager failed to complete " + error.getLocalizedMessage());

        return null;
    }

    /**
     * The controller, with its manager and lifecycle callbacks, is built only when a listener
     * exists to receive it.
     */
    private void deliverView(Activity activity, String path) {
        if (listener != null) {
            ReactNativeViewController controller = createReactViewController(activity, path);
            listener.onLoadFinished(controller);
        }
    }

    /**
     * Returns the four defaults followed by the caller's packages in their given order, e.g. two
     * custom packages give six; duplicates are kept as they are.
     */
    private List<ReactPackage> collectPackages() {
        List<ReactPackage> defaults = createDefaultPackages();

        List<ReactPackage> reactPackages = (defaults != null)
                ? defaults
                : new ArrayList<>();

        if (packages != null) {
            reactPackages.addAll(packages);
        }

        return reactPackages;
    }

    private List<ReactPackage> createDefaultPackages() {
        List<ReactPackage> defaultPackages = new ArrayList<>(4);

        defaultPackages.add(new MainReactPackage());
        defaultPackages.add(new AppDataProviderPackage());
        defaultPackages.add(new APReactNativeBridgePackage());
        defaultPackages.add(new APReactNativeOrientationBridgePackage());

        return defaultPackages;
    }

    /**
     * Builds a fresh ReactInstanceManager on each call, so each loaded view gets its own instance.
     */
    private ReactNativeViewController createReactViewController(Activity activity, String path) {
        ReactRootView rootView = new ReactRootView(activity);
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setInitialLifecycleState(lifecycleState);

        for (ReactPackage item : collectPackages()) {
            builder.addPackage(item);
        }

        // With developer support the builder gets the asset bundle index.android.bundle and entry
        // module index.android, so the repository path is not used; otherwise the bundle file at
        // path is loaded.
        if (useDeveloperSupport) {
            builder.setUseDeveloperSupport(true)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index.android");
        } else {
            builder.setJSBundleFile(path);
        }

        ReactInstanceManager manager = builder.build();

        // Registered before startReactApplication so it is in place when the instance starts.
        if (instanceEventListener != null) {
            manager.addReactInstanceEventListener(instanceEventListener);
        }

        // initialProperties is turned into launch properties by InitialProperties; the loader
        // itself does not read it.
        Bundle initialBundle = InitialProperties.getBundle(activity, initialProperties);

        rootView.startReactApplication(manager, moduleName, initialBundle);

        // With the default RESUMED state the host is resumed at once; otherwise resuming is left
        // to the callbacks registered by bindLifecycle.
        if (lifecycleState == LifecycleState.RESUMED) {
            manager.onHostResume(activity, null);
        }

        bindLifecycle(activity, manager);

        return new ReactNativeViewControllerImpl(manager, rootView);
    }

    /**
     * Only the application context is handed to the repository; results come back through
     * onBundlePathReady and onBundleError.
     */
    private void loadBundle(Activity activity) {
        new BundleRepository(activity.getApplicationContext())
                .getExistingReactNativeBundlePathAsync(
                        bundleName,
                        (p) -> onBundlePathReady(activity, p),
                        (e) -> onBundleError(e)
                );
    }

    /**
     * Silent when no listener is set.
     */
    private void reportError(String description) {
        if (listener != null) {
            Exception error = new Exception(description);
            listener.onError(error);
        }
    }

    /**
     * Captures the loader weakly so the registered callback does not keep it alive.
     */
    private void trackResumeState(Activity activity) {
        WeakReference<ReactNativeViewLoader> loaderRef = new WeakReference<>(this);
        ActivityScopedLifecycleCallbacks callbacks = new ActivityScopedLifecycleCallbacks(activity, new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity current) {
                ReactNativeViewLoader loader = loaderRef.get();
                if (loader != null) {
                    loader.lifecycleState = LifecycleState.RESUMED;
                }

                current.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // NOP
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // NOP
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // NOP
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                // NOP
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // NOP
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // NOP
            }
        });

        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Forwards resume, pause and destroy of the activity to the manager; the manager is held
     * weakly, so once it is collected the callbacks do nothing, and onActivityDestroyed also asks
     * the application to unregister the callback.
     */
    private void bindLifecycle(Activity activity, ReactInstanceManager manager) {
        WeakReference<ReactInstanceManager> weakManager = new WeakReference<>(manager);
        ActivityScopedLifecycleCallbacks callbacks = new ActivityScopedLifecycleCallbacks(activity, new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity current) {
                ReactInstanceManager reactManager = weakManager.get();
                if (reactManager != null) {
                    reactManager.onHostResume(current, null);
                }
            }

            @Override
            public void onActivityPaused(Activity current) {
                ReactInstanceManager reactManager = weakManager.get();
                if (reactManager != null) {
                    reactManager.onHostPause(current);
                }
            }

            @Override
            public void onActivityDestroyed(Activity current) {
                ReactInstanceManager reactManager = weakManager.get();
                if (reactManager != null) {
                    reactManager.onHostDestroy(current);
                }

                current.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // NOP
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                // NOP
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // NOP
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // NOP
            }
        });

        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static class Builder {
        private final WeakReference<Activity> activityRef;
        private ReactNativeBasePlugin.ReactViewLoaderListener listener;
        private String bundleName;
        private String moduleName;
        /**
         * RESUMED by default, which makes createReactViewController call onHostResume right after
         * starting the application.
         */
        private LifecycleState lifecycleState = LifecycleState.RESUMED;
        private List<ReactPackage> packages;
        private String initialProperties;
        private ReactInstanceManager.ReactInstanceEventListener instanceEventListener;
        /**
         * Off by default, so the bundle path from the repository is used.
         */
        private boolean useDeveloperSupport = false;

        public Builder(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;

            return this;
        }

        public Builder setListener(ReactNativeBasePlugin.ReactViewLoaderListener listener) {
            this.listener = listener;

            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;

            return this;
        }

        public Builder setPackages(List<ReactPackage> packages) {
            this.packages = packages;

            return this;
        }

        public Builder setInitialProperties(String initialProperties) {
            this.initialProperties = initialProperties;

            return this;
        }

        public Builder setInstanceEventListener(ReactInstanceManager.ReactInstanceEventListener instanceEventListener) {
            this.instanceEventListener = instanceEventListener;

            return this;
        }

        public Builder setUseDeveloperSupport(boolean use) {
            this.useDeveloperSupport = use;

            return this;
        }

        /**
         * No settings are checked here; a missing activity surfaces only when load() runs.
         */
        public ReactNativeViewLoader build() {
            return new ReactNativeViewLoader(this);
        }
    }
}
