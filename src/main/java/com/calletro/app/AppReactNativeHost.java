/*
 * Configures the app's React Native host. Developer support follows the app's debug mode, and the
 * packages are the main React package plus the app's bridge package. The JS bundle is the
 * downloaded file kept by the app's bundle repository.
 */
package com.calletro.app;

import android.app.Application;

import com.calletro.reactnative.APReactNativeBridgePackage;
import com.calletro.reactnative.utils.BundleRepository;
import com.calletro.util.APDebugUtil;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the app's single React Native bundle, downloaded from the app's server during the launch.
 */
public class AppReactNativeHost extends ReactNativeHost {

    public static final String DATA_SOURCES_PATH = "react_native";
    public static final String JS_BUNDLE_FILE_NAME = "index.android.bundle";

    public AppReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return APDebugUtil.getIsInDebugMode();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new APReactNativeBridgePackage());
    }

    @Override
    protected String getJSBundleFile() {
        File bundle = BundleRepository.getBundleFile(getApplication(), JS_BUNDLE_FILE_NAME);
        // Null while no downloaded bundle exists on disk, which makes ReactNativeHost load its
        // bundle asset instead.
        return bundle.exists() ? bundle.getAbsolutePath() : null;
    }
}
