/*
 * Assembles ad request URLs from an AppConfig, optional targeting and the device advertising ID.
 * buildRequestUrl forms the query parameters and buildUrl prefixes domain and servlet and appends
 * the ID.
 */
package ad.nugg.android.Config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.lang.ref.WeakReference;

public class UrlBuilder {
    /**
     * Held weakly so the builder does not keep the Context alive; once it is collected, buildUrl
     * returns null.
     */
    public WeakReference<Context> contextRef;
    public String targeting;

    private AppConfig config;

    public UrlBuilder(Context context, String targeting, AppConfig appConfig) {
        contextRef = new WeakReference<Context>(context);
        this.targeting = targeting;
        config = appConfig;
    }

    public String getAppId() {
        return config.getAppId();
    }

    public String getDomain() {
        return config.getDomain();
    }

    public String getNetworkId() {
        return config.getNetworkId();
    }

    /**
     * Nothing is URL-encoded and no scheme is added, so the configured domain must be a full base
     * address.
     */
    public String buildUrl(String servlet, String queryString) throws AdvertisingIdConfig.InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        String advertisingId = AdvertisingIdConfig.getAdvertisingId(context);

        // With domain D, servlet "rc" and query "nuggn=5&nuggsid=7" the result is
        // "D/rc?nuggn=5&nuggsid=7&tok=" followed by the ID.
        String url = getDomain() + "/";
        url += servlet + "?";
        url += queryString;
        url += "&tok=" + advertisingId;

        return url;
    }


    public String buildRequestUrl(String servlet) throws AdvertisingIdConfig.InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {
        String queryString = "nuggn="+getNetworkId();
        queryString += "&nuggsid="+getAppId();

        // Targeting is added only when non-empty, giving for example "&nuggtg=a" after the network
        // and app ids.
        if (!TextUtils.isEmpty(targeting)) {
            queryString += "&nuggtg="+targeting;
        }

        Log.d("nugg.ad", "params are " + queryString);

        return buildUrl(servlet, queryString);
    }
}
