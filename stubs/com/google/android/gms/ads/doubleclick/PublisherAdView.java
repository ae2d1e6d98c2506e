// Stand-in for the mobile ads SDK's PublisherAdView: a plain FrameLayout that keeps its ad unit id, sizes and last request
// and reports the load result to its AdListener on the main looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdListener adListener;
    private String adUnitId;
    private AdSize[] adSizes;
    private PublisherAdRequest lastAdRequest;

    public PublisherAdView(Context context) {
        super(context);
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
        // Can be set again at any time here, whereas the SDK's view throws IllegalStateException
        // when the ad unit id is set a second time.
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0) {
            throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        }
        this.adSizes = adSizes.clone();
    }

    /** The first of the sizes given to setAdSizes, or null before that. */
    public AdSize getAdSize() {
        return adSizes == null ? null : adSizes[0];
    }

    /**
     * Keeps the request, then reports on the main looper: onAdLoaded, or onAdFailedToLoad with
     * {@link PublisherAdRequest#ERROR_CODE_INVALID_REQUEST} when the ad unit id is null or empty.
     */
    public void loadAd(PublisherAdRequest request) {
        lastAdRequest = request;
        // Only the id decides the result and no ad size is needed, whereas the SDK throws
        // IllegalStateException from loadAd when the ad size or ad unit id is unset.
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        mainHandler.post(() -> {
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

    /** Test getter: the request given to the last loadAd call, or null. */
    public PublisherAdRequest getLastAdRequest() {
        return lastAdRequest;
    }
}
