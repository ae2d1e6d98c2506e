// Stand-in for the mobile ads SDK's PublisherInterstitialAd: keeps its ad unit id and last request, reports the load
// result and the show (opened, then closed) to its AdListener on the main looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private PublisherAdRequest lastAdRequest;
    /**
     * Not exposed here, whereas the SDK's interstitial reports it through isLoaded().
     */
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // Can be set again at any time here, whereas the SDK's interstitial throws
        // IllegalStateException when the ad unit id is set a second time.
        this.adUnitId = adUnitId;
    }

    /**
     * Keeps the request, then on the main looper becomes loaded and calls onAdLoaded, or calls
     * onAdFailedToLoad with {@link PublisherAdRequest#ERROR_CODE_INVALID_REQUEST} when the ad unit
     * id is null or empty.
     */
    public void loadAd(PublisherAdRequest request) {
        lastAdRequest = request;
        loaded = false;
        // A missing id is reported here through onAdFailedToLoad, whereas the SDK's interstitial
        // throws IllegalStateException from loadAd when the ad unit id is unset.
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        mainHandler.post(() -> {
            loaded = valid;
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    /**
     * Shows a loaded ad: the ad is used up at once, and onAdOpened then onAdClosed follow on the
     * main looper. Does nothing when not loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdOpened();
            }
        });
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    /** Test getter: the request given to the last loadAd call, or null. */
    public PublisherAdRequest getLastAdRequest() {
        return lastAdRequest;
    }
}
