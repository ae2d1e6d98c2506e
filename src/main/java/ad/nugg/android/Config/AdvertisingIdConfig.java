/*
 * Finds the device advertising ID, first through Google Play services and then through the secure
 * system settings. In both sources, limited ad tracking raises InterestBasedAdsDisabledException
 * rather than returning an ID. When neither source produces an ID, getAdvertisingId signals this
 * with GooglePlayServicesNotAvailableException.
 */
package ad.nugg.android.Config;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;

public class AdvertisingIdConfig {

    /**
     * A limit-tracking exception from the Play services path propagates immediately, so the
     * settings fallback runs only when that path returned null.
     */
    public static String getAdvertisingId(Context context) throws InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {
        String gmsAdvertisingId = getGmsAdvertisingId(context);

        if (gmsAdvertisingId != null) {
            return gmsAdvertisingId;
        }

        String settingsAdvertisingId = getSettingsAdvertisingId(context);

        if (settingsAdvertisingId == null) {
            // Reached when the settings path yields null, either because limit_ad_tracking is
            // missing or because advertising_id holds no value.
            throw new GooglePlayServicesNotAvailableException(0);
        } else {
            return settingsAdvertisingId;
        }
    }

    private static String getSettingsAdvertisingId(Context context) throws InterestBasedAdsDisabledException {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int trackingLimited = Settings.Secure.getInt(contentResolver, "limit_ad_tracking");

            // Only 0 counts as enabled; any nonzero value, such as 1, is treated as tracking
            // limited.
            boolean interestBasedAdsEnabled = trackingLimited == 0;

            if (!interestBasedAdsEnabled) {
                throw new InterestBasedAdsDisabledException();
            }

            return Settings.Secure.getString(contentResolver, "advertising_id");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when Play services is not SUCCESS, when context is null, or when fetching the
     * info failed with IOException or a repairable error; getAdvertisingIdInfo is a blocking
     * library call, so callers should be off the main thread.
     */
    private static String getGmsAdvertisingId(Context context) throws GooglePlayServicesNotAvailableException, InterestBasedAdsDisabledException {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        int result = availability.isGooglePlayServicesAvailable(context);

        if (result == ConnectionResult.SUCCESS) {

            AdvertisingIdClient.Info idInfo = null;
            if (context != null) {
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    Log.d("Nugg.ad", "Got ID Client");
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Nugg.ad", "IOException with Advertising ID");
                }
                catch (GooglePlayServicesRepairableException e) {

                    e.printStackTrace();
                    Log.d("Nugg.ad", "Play not available");
                }
            }

            if (idInfo != null) {
                // Limited tracking throws instead of returning, so an ID is handed out only when
                // the user allows interest-based ads.
                if (idInfo.isLimitAdTrackingEnabled()) {
                    throw new InterestBasedAdsDisabledException();
                } else {
                    return idInfo.getId();
                }
            }
        }

        return null;
    }

    /**
     * Thrown when the user has limited ad tracking.
     */
    public static class InterestBasedAdsDisabledException extends Exception {
    }
}
