/*
 * Registers the app's native modules with React Native. Each createNativeModules call builds new
 * module instances bound to the given React context.
 */
package com.calletro.reactnative;

import com.calletro.zapproot.internal.helpers.RNMenuViewReactModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * The app's JavaScript modules: LocalStorage, SessionStorage, ZappPlugin, PushNotifications,
 * ZappPlayer, and the React Native menu's ZPTwoLevelRNViewModule.
 */
public class APReactNativeBridgePackage implements ReactPackage {

    /**
     * Passed to RNMenuViewReactModule as the name JavaScript reaches the menu module by.
     */
    static final String MENU_MODULE_NAME = "ZPTwoLevelRNViewModule";

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same React context; the order of the list has no effect on their
        // names.
        return Arrays.<NativeModule>asList(
                new ReactNativeLocalStorageBridge(reactContext),
                new ReactNativeSessionStorageBridge(reactContext),
                new ReactNativePluginBridge(reactContext),
                new ReactNativePushBridge(reactContext),
                new ReactNativePlayerBridge(reactContext),
                new RNMenuViewReactModule(reactContext, MENU_MODULE_NAME));
    }
}
