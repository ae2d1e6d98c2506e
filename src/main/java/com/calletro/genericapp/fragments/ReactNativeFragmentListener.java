package com.calletro.genericapp.fragments;

/**
 * The activity of a React Native screen, which it asks to hide its top bar.
 */
public interface ReactNativeFragmentListener {
    void hideTopBar();
}
