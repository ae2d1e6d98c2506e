/*
 * Exposes app settings to JavaScript as the module "AppData". Its getProperty resolves a promise
 * with whatever AppData returns for a key.
 */
package com.calletro.reactnative;

import com.calletro.util.AppData;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Collections;
import java.util.List;

/**
 * The JavaScript module "AppData": the app's settings (with the account's extensions over them).
 */
public class AppDataProviderPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new AppDataProvider is made for each React context the package is asked to serve.
        return Collections.<NativeModule>singletonList(new AppDataProvider(reactContext));
    }

    public static class AppDataProvider extends ReactContextBaseJavaModule {

        AppDataProvider(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            // JavaScript reaches this module under this exact name.
            return "AppData";
        }

        /** Resolves the setting's value, or null. */
        @ReactMethod
        public void getProperty(String key, Promise promise) {
            // The promise is always resolved and never rejected, so a missing key reaches
            // JavaScript as whatever AppData.getProperty returns, null included.
            promise.resolve(AppData.getProperty(key));
        }
    }
}
