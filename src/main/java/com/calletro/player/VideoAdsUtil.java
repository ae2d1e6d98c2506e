package com.calletro.player;

/**
 * Video ads around playback.
 */
public class VideoAdsUtil {

    /**
     * The name of the ad extension that triggers the preroll of live or on-demand video, in the
     * full-screen player or in an inline one.
     */
    public static String getPrerollExtension(boolean isLive, boolean isInline) {
        return (isInline ? "inline_" : "") + (isLive ? "live_preroll" : "vod_preroll");
    }
}
