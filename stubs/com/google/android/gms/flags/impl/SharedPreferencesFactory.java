// Stand-in for the services SDK's flags SharedPreferencesFactory: the app-private preferences file that holds SDK flags.
package com.google.android.gms.flags.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFactory {

    /** Name of the preferences file; tests may write flags into it through the same name. */
    public static final String PREFERENCES_NAME = "sdk_flags";

    private SharedPreferencesFactory() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
