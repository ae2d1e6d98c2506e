package ad.nugg.android.Config;

import android.content.Context;
import android.content.SharedPreferences;

public class DisclaimerPrefs {
    public static boolean isDisclaimerApproved(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences(AppConfig.PREFERENCES, 0);
        // A key that was never written reads as false.
        return settings.getBoolean("disclaimer_approved", false);
    }

    public static void setDisclaimerApproved(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AppConfig.PREFERENCES, 0);
        // commit() writes synchronously, so the flag is stored before loading goes on.
        settings.edit().putBoolean("disclaimer_approved", true).commit();
    }
}
