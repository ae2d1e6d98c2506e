// Stand-in for React Native's Arguments: makes the maps that Java sends to JavaScript.
package com.facebook.react.bridge;

public class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
