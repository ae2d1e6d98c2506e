/*
 * Exposes a React Native native module whose JavaScript-callable methods pass menu item selections
 * and menu-close requests on to one native listener. The module name comes from the constructor
 * instead of being fixed, and JavaScript calls only reach native code after setListener has
 * supplied the listener.
 */
package com.calletro.zapproot.internal.helpers;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "ZPTwoLevelRNViewModule")
public class RNMenuViewReactModule extends ReactContextBaseJavaModule {

    private String nativeModuleName;
    private Listener listener;

    public RNMenuViewReactModule(ReactApplicationContext reactContext, String nativeModuleName) {
        super(reactContext);
        this.nativeModuleName = nativeModuleName;
    }

    @Override
    public String getName() {
        return nativeModuleName;
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported to JavaScript; each call returns a new empty map.
        return new HashMap<>();
    }

    @ReactMethod
    public void onItemSelected(String itemId) {
        // The item id comes from JavaScript unchanged; the listener decides whether it is valid.
        listener.itemSelected(itemId);
    }

    @ReactMethod
    public void hideMenuContainer() {
        listener.closeMenu();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void itemSelected(String itemId);

        void closeMenu();
    }
}
