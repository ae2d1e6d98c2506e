/*
 * Sets window and orientation options on an activity. It also answers the React Native
 * single-bundle question from SINGLE_BUNDLE_VERSION in the app's properties, which is read on
 * every call.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class APUIUtils {

    public static void hidingStatusBar(Activity activity) {
        // Passing FLAG_FULLSCREEN as both value and mask changes that flag alone and keeps the
        // window's other flags.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Phones stay in portrait, tablets turn freely.
     */
    public static void setOrientation(Activity activity) {
        // OSUtil.isTablet decides; UNSPECIFIED leaves the orientation to the system.
        activity.setRequestedOrientation(OSUtil.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * One React Native bundle serves every React screen when its version is set.
     */
    public static boolean isSingleBundleReactNative() {
        return StringUtil.isNotEmpty(getSingleBundleVersion());
    }

    public static String getSingleBundleVersion() {
        return AppData.getProperty(APProperties.SINGLE_BUNDLE_VERSION);
    }
}
