// Stand-in for the services SDK's AdvertisingIdClient: hands back a fixed advertising id and a limit-ad-tracking flag that tests can set.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /** The id handed out. */
    public static final String DEFAULT_ADVERTISING_ID = "00000000-1111-4222-8333-444444444444";

    private static volatile boolean limitAdTrackingEnabled = false;

    private AdvertisingIdClient() {
    }

    /** The id and the current flag, as set through the static setter below. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        // Returns at once on any thread without contacting Play services, whereas the real client
        // throws IllegalStateException when called on the main thread.
        return new Info(DEFAULT_ADVERTISING_ID, limitAdTrackingEnabled);
    }

    /** Test hook: the limit-ad-tracking flag the next getAdvertisingIdInfo call reports. */
    public static void setLimitAdTrackingEnabled(boolean enabled) {
        limitAdTrackingEnabled = enabled;
    }

    /** Test hook: back to tracking not limited. */
    public static void reset() {
        limitAdTrackingEnabled = false;
    }

    public static final class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }

        @Override
        public String toString() {
            return "{" + id + "}" + limitAdTrackingEnabled;
        }
    }
}
