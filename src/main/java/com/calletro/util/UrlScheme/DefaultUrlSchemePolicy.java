package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.util.UrlSchemeUtil;

/**
 * How links of the app's URL scheme are opened; the app registers its own policy with
 * UrlSchemeUtil. This one opens nothing.
 */
public class DefaultUrlSchemePolicy {

    public boolean isSpecialUrlScheme(String action) {
        return false;
    }

    public boolean handleSpecialScheme(Context context, String url) {
        return false;
    }

    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        return false;
    }

    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean requestVideoPlay) {
        return false;
    }
}
