/*
 * Persists whether the user accepted the disclaimer, as a boolean in the PREFERENCES file.
 */
package ad.nugg.android.Config;

import android.content.Context;
import android.content.SharedPreferences;

public class DisclaimerPrefs {
    public static boolean isDisclaimerApproved(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AppConfig.PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install is treated as not yet approved.
        return settings.getBoolean("disclaimer_approved", false);
    }

    public static void setDisclaimerApproved(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AppConfig.PREFERENCES, Context.MODE_PRIVATE);
        // commit writes synchronously, and no code here ever resets the flag to false.
        settings.edit().putBoolean("disclaimer_approved", true).commit();
    }
}
