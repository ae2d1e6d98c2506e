/*
 * Static helpers. Two of them name and look up the current account's preroll ad unit, and two
 * start full-screen playback through PlayersManager with a configuration built either for a
 * segment or for given ads.
 */
package com.calletro.player;

import android.app.Activity;
import android.content.Context;

import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;

import java.util.HashMap;

/**
 * Video ads around playback.
 */
public class VideoAdsUtil {

    /**
     * The name of the ad extension that triggers the preroll of live or on-demand video, in the
     * full-screen player or in an inline one.
     */
    public static String getPrerollExtension(boolean isLive, boolean isInline) {
        // For example, live inline playback gives "inline_live_preroll", and on-demand full-screen
        // playback gives "vod_preroll".
        return (isInline ? "inline_" : "") + (isLive ? "live_preroll" : "vod_preroll");
    }

    /**
     * The preroll ad unit of the item: the account's, under the extension of its kind; null
     * without one.
     */
    public static String getItemPreroll(String itemId, boolean isLive, boolean isInline) {
        // With no account, or no extension under that name, the result is null; otherwise it is
        // the extension value turned into a string.
        Object unit = AppData.getAPAccount() != null ? AppData.getAPAccount().getExtension(getPrerollExtension(isLive, isInline)) : null;
        return unit != null ? unit.toString() : null;
    }

    /**
     * Plays the part of the playable from start to end (milliseconds) full screen; the end goes to
     * the player as "segment_end".
     */
    public static void startPlayerSegment(Activity activity, Playable playable, int requestCode, long start, long end) {
        // The end is passed as a long in the custom configuration, while the start becomes the
        // configuration's start time.
        HashMap<String, Object> segment = new HashMap<>();
        segment.put("segment_end", end);
        PlayableConfiguration configuration = new PlayableConfiguration.Builder().setCustomConfiguration(segment).build();
        // The start is narrowed to an int number of milliseconds, because that is what
        // setStartTime takes.
        configuration.setStartTime((int) start);
        PlayersManager.getInstance().createPlayer(playable, activity).playInFullscreen(configuration, requestCode, activity);
    }

    /** Plays the playable full screen with the ads given. */
    public static void playAdVideo(Context context, Playable playable, int requestCode, AdsConfiguration adsConfiguration) {
        PlayableConfiguration configuration = new PlayableConfiguration.Builder().setAdsConfiguration(adsConfiguration).build();
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(configuration, requestCode, context);
    }
}
