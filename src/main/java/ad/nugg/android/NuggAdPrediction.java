/*
 * Wraps an AdRequester built around the given listener and forwards each loadAd call to it
 * unchanged. The listener type adds nothing to AdRequester.AdListener, so results arrive through
 * that interface's callbacks.
 */
package ad.nugg.android;

import ad.nugg.android.Config.AppConfig;

import android.content.Context;

/**
 * A nugg.ad prediction for a placement: the targeting key/values for the ad request.
 */
public class NuggAdPrediction {

    public interface PredictionListener extends AdRequester.AdListener {
    }

    private final AdRequester requester;

    public NuggAdPrediction(PredictionListener listener) {
        requester = new AdRequester(listener);
    }

    public void loadAd(AppConfig appConfig, Context context, String placementId, String targeting) {
        requester.loadAd(appConfig, context, placementId, targeting);
    }
}
