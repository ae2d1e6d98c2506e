/*
 * Base activity that, when the app runs a single shared React Native bundle, forwards its pause
 * and resume to the shared ReactInstanceManager, creates that instance if it is missing, and opens
 * the developer menu on the M key in debug mode.
 */
package com.calletro.reactnative.views;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.calletro.listeners.results.BooleanListener;
import com.calletro.reactnative.ReactNativeManager;
import com.calletro.util.APDebugUtil;
import com.calletro.util.ui.APUIUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactAwareActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    ReactNativeManager reactNativeManager = ReactNativeManager.sharedInstance;
    /**
     * Read once when the activity is constructed; a manager created later is only seen by a new
     * instance, which is why onResume recreates the activity.
     */
    ReactInstanceManager reactInstanceManager = reactNativeManager.getReactInstanceManager();
    @Override
    protected void onPause() {
        if (APUIUtils.isSingleBundleReactNative() && reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (APUIUtils.isSingleBundleReactNative()) {
            if (reactInstanceManager != null) {
                // Passing this as the back-button handler lets React hand unhandled back presses
                // to invokeDefaultOnBackPressed.
                reactInstanceManager.onHostResume(this, this);
            } else {
                ReactNativeManager.sharedInstance.createReactNative(
                        new BooleanListener() {
                            @Override
                            public void onResult(boolean success) {
                                // Runs whatever success reports, rebuilding the activity so the
                                // manager field is read again.
                                ReactAwareActivity.this.recreate();
                            }
                        }
                );
            }
        }

        super.onResume();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        onBackPressed();
    }

    boolean isInitialized() {
        return reactNativeManager.isInitialized();
    }

    @Override
    public boolean onKeyUp(int code, KeyEvent event) {
        if (APUIUtils.isSingleBundleReactNative() &&
                APDebugUtil.getIsInDebugMode() && reactInstanceManager != null &&
                code == KeyEvent.KEYCODE_M) {
            reactInstanceManager.getDevSupportManager().showDevOptionsDialog();
            return true;
        }

        return super.onKeyUp(code, event);
    }
}
