package com.calletro.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * The app's JavaScript modules: LocalStorage, SessionStorage, ZappPlugin, PushNotifications and
 * ZappPlayer.
 */
public class APReactNativeBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new ReactNativeLocalStorageBridge(reactContext),
                new ReactNativeSessionStorageBridge(reactContext),
                new ReactNativePluginBridge(reactContext),
                new ReactNativePushBridge(reactContext),
                new ReactNativePlayerBridge(reactContext));
    }
}
