// Stand-in for React Native's NativeModule: a Java object that JavaScript reaches under getName().
// initialize() runs once the module's ReactContext is set up.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
