/*
 * A callback from a React Native screen to its host.
 */
package com.calletro.genericapp.fragments;

/**
 * The host of a React Native screen, which the screen may ask to hide its top bar.
 */
public interface ReactNativeFragmentListener {
    void hideTopBar();
}
