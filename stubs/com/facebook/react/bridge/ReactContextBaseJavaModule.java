// Stand-in for React Native's ReactContextBaseJavaModule: base class of the app's native modules.
// The context is taken as the real constructor takes it; no module here reads it back from the
// base class.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    @Override
    public void initialize() {
    }

    /** Constants exported to JavaScript; none unless a module overrides this. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
