/*
 * Holds the identifiers that request URLs are built from. They can be given directly or read from
 * the app's string resources. PREFERENCES names the SharedPreferences file that DisclaimerPrefs
 * uses.
 */
package ad.nugg.android.Config;

import ad.nugg.android.ResourceIds;

import android.content.Context;

public class AppConfig {
    /**
     * Shared preferences file name; DisclaimerPrefs stores its approval flag there.
     */
    public static final String PREFERENCES = "prefs_nuggad";

    private String appId;
    private String dataProviderId;
    private String domain;
    private String networkId;

    public AppConfig(String appId, String domain, String dataProviderId, String networkId) {
        this.appId = appId;
        this.domain = domain;
        this.dataProviderId = dataProviderId;
        this.networkId = networkId;
    }

    /**
     * Reads the four nugg_ string resources, which must exist in the app or getString fails.
     */
    public AppConfig(Context context) {
        this.appId = context.getResources().getString(ResourceIds.StringIds.nugg_app_id);
        this.domain = context.getResources().getString(ResourceIds.StringIds.nugg_domain);
        this.dataProviderId = context.getResources().getString(ResourceIds.StringIds.nugg_data_provider_id);
        this.networkId = context.getResources().getString(ResourceIds.StringIds.nugg_networkid);
    }

    public String getAppId() {
        return this.appId;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getNetworkId() {
        return this.networkId;
    }
}
