/*
 * Exposes the root Android view of a loaded React Native view.
 */
package com.calletro.plugin_manager.reactnative;

import android.view.View;

/**
 * A loaded React Native view.
 */
public interface ReactNativeViewController {

    View getView();
}
