// Stand-in for React Native's DeviceEventManagerModule: the core module every ReactContext has,
// under the name "DeviceEventManager". Its RCTDeviceEventEmitter sends named events to JavaScript
// (ReactContext keeps them); JavaScript calls invokeDefaultBackPressHandler when it did not handle
// a "hardwareBackPress" event, which hands the press back to the host's back handler.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    private final DefaultHardwareBackBtnHandler backBtnHandler;

    public DeviceEventManagerModule(ReactApplicationContext reactContext,
                                    DefaultHardwareBackBtnHandler backBtnHandler) {
        super(reactContext);
        this.backBtnHandler = backBtnHandler;
    }

    @ReactMethod
    public void invokeDefaultBackPressHandler() {
        // Calls the handler at once on the caller's thread, whereas React Native's module runs it
        // on the UI thread.
        backBtnHandler.invokeDefaultOnBackPressed();
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }
}
