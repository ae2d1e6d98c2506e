/*
 * Exposes a JavaScript module named "Orientation" whose setOrientation changes the requested
 * orientation of React's current activity. The package creates one OrientationBridge per React
 * context. The bridge keeps that context and looks up the activity on each call, because the
 * current activity can differ between calls.
 */
package com.calletro.reactnative;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Collections;
import java.util.List;

/**
 * The JavaScript module "Orientation": sets the orientation of the activity that shows React.
 */
public class APReactNativeOrientationBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new OrientationBridge(reactContext));
    }

    public static class OrientationBridge extends ReactContextBaseJavaModule {

        /**
         * Kept so that every setOrientation call can ask for the activity current at that moment;
         * no activity is stored.
         */
        private final ReactApplicationContext context;

        OrientationBridge(ReactApplicationContext context) {
            super(context);
            this.context = context;
        }

        @Override
        public String getName() {
            return "Orientation";
        }

        /** One of ActivityInfo's SCREEN_ORIENTATION_* values; nothing without a current activity. */
        @ReactMethod
        public void setOrientation(int orientation) {
            // Null when the context has no current activity; the requested orientation is then
            // dropped, not queued.
            Activity activity = context.getCurrentActivity();
            if (activity != null) {
                activity.setRequestedOrientation(orientation);
            }
        }
    }
}
