/*
 * Pairs a React root view with the instance manager it runs in. It hands out the view through
 * ReactNativeViewController and the manager only to code in this package.
 */
package com.calletro.reactnative;

import android.view.View;

import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

/**
 * A React Native view started by ReactNativeViewLoader, with the React instance it runs in.
 */
class ReactNativeViewControllerImpl implements ReactNativeViewController {

    /**
     * The manager is not part of the public interface; package code reaches it through
     * getReactInstanceManager.
     */
    private final ReactInstanceManager reactInstanceManager;
    private final ReactRootView rootView;

    ReactNativeViewControllerImpl(ReactInstanceManager reactInstanceManager, ReactRootView rootView) {
        this.reactInstanceManager = reactInstanceManager;
        this.rootView = rootView;
    }

    ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
