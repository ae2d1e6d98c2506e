/*
 * Stores string settings in one private preferences file through a single shared instance. It
 * fetches the SharedPreferences from OSUtil's context on every call instead of holding it.
 */
package com.calletro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String PREFERENCES = "calletro_preferences";
    private static final PreferenceUtil instance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return OSUtil.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getStringPref(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void setStringPref(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
