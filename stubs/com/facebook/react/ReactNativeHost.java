// Stand-in for React Native's ReactNativeHost: an application's holder of its one
// ReactInstanceManager, built on first request from the host's packages, bundle file, JS main
// module name and developer-support flag, with initial lifecycle state BEFORE_CREATE.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setJSMainModulePath(getJSMainModuleName())
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .addPackages(getPackages());
            String jsBundleFile = getJSBundleFile();
            // A null file leaves the bundle unset here; React Native's host sets the asset named
            // by getBundleAssetName instead.
            if (jsBundleFile != null) {
                builder.setJSBundleFile(jsBundleFile);
            }
            reactInstanceManager = builder.build();
        }
        return reactInstanceManager;
    }

    protected final Application getApplication() {
        return application;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** Null means no bundle file: the manager gets none. */
    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
