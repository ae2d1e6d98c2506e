/*
 * Decides login from the TOKEN preference alone, the key TwitterAuthenticationUtil writes after a
 * login, and logs out by clearing token and secret together.
 */
package com.calletro.util;

import com.calletro.util.twitter.TwitterAuthenticationUtil;

/**
 * Whether the user is logged in to Twitter, and the logout.
 */
public class TwitterUtil {

    public static boolean isAuthenticated() {
        return StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(TwitterAuthenticationUtil.TOKEN, null));
    }

    public static void logOut() {
        // Writing null removes the key, so getStringPref then returns its default and
        // isAuthenticated becomes false.
        PreferenceUtil.getInstance().setStringPref(TwitterAuthenticationUtil.TOKEN, null);
        PreferenceUtil.getInstance().setStringPref(TwitterAuthenticationUtil.TOKEN_SECRET, null);
    }
}
