/*
 * Registers a React Native native module that the JavaScript side reaches by the name getName
 * returns, and passes each event it is called with straight to one listener. The package keeps the
 * listener it is built with and gives it to every module it creates, so all modules share it.
 * JavaScript sends an event name and a payload map, and both reach the listener unchanged.
 */
package com.calletro.genericapp.quickbrick;

import com.calletro.genericapp.quickbrick.listeners.QuickBrickCommunicationListener;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Collections;
import java.util.List;

/**
 * The JavaScript module "QuickBrickCommunicationManager", through which the QuickBrick app sends
 * its events (quickBrickReady, blockTVKeyEmit) to the listener.
 */
public class QuickBrickCommunicationReactPackage implements ReactPackage {

    private final QuickBrickCommunicationListener listener;

    public QuickBrickCommunicationReactPackage(QuickBrickCommunicationListener listener) {
        this.listener = listener;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call to createNativeModules builds a fresh module, and every one is wired to the
        // same listener.
        return Collections.<NativeModule>singletonList(new QuickBrickCommunicationModule(reactContext, listener));
    }

    public static class QuickBrickCommunicationModule extends ReactContextBaseJavaModule {

        private final QuickBrickCommunicationListener listener;

        QuickBrickCommunicationModule(ReactApplicationContext context, QuickBrickCommunicationListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public String getName() {
            // JavaScript looks the module up by this exact string, so renaming it breaks every
            // call from the JavaScript side.
            return "QuickBrickCommunicationManager";
        }

        @ReactMethod
        public void quickBrickEvent(String eventName, ReadableMap payload) {
            // The listener must be non-null, since it is dereferenced on every event.
            listener.quickBrickEvent(eventName, payload);
        }
    }
}
