/*
 * Static helpers for the cast package. The empty-text checks pass straight to StringUtil, and the
 * Play services check asks GoogleApiAvailability using the context from OSUtil.
 */
package com.calletro.genericchromecast;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

class CastUtils {

    static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }

    static boolean isNotEmpty(String text) {
        return StringUtil.isNotEmpty(text);
    }

    /** Casting needs Play services on the device. */
    static boolean isPlayServicesAvailable() {
        // Any result other than SUCCESS, such as services that are missing or need an update,
        // counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(OSUtil.getContext()) == ConnectionResult.SUCCESS;
    }
}
