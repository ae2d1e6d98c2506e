/*
 * Drives PlayAllView under Robolectric after launching the app to its main screen, with data
 * served by the local content server. playedIds clicks the view and lets the main looper run for
 * up to three seconds until an activity start is recorded, then reads the Playable list from that
 * intent's "playables" extra, so each check sees only the player that the latest click started.
 * The single test runs in sequence: a feed key, then a favorites list written to preferences, then
 * a shuffling view over the same favorites, then a key with nothing to play. The later steps rely
 * on the favorites preference written earlier.
 */
package com.calletro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calletro.R;
import com.calletro.app.APProperties;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class PlayAllViewTest {

    private static String favorite(String modelClass, String modelJson) {
        // Builds one favorites entry as JSON, with the model's class name and its fields under
        // "model_key" of "serializables"; for example, favorite("A", "{}") gives
        // {"serializables":{"model_key":{"class":"A","value":{}}}}.
        return "{\"serializables\":{\"model_key\":{\"class\":\"" + modelClass + "\",\"value\":" + modelJson + "}}}";
    }

    /** The ids of the playables of the player that the click started; null when none started. */
    private static List<String> playedIds(PlayAllView view) throws Exception {
        view.performClick();
        AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 3000);
        // getNextStartedActivity also removes the intent, so the next click sees only later
        // starts; when the wait times out with no start, this is null.
        Intent player = shadowOf(AppHost.app()).getNextStartedActivity();
        if (player == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (Object playable : (List<?>) player.getSerializableExtra("playables")) {
            ids.add(((Playable) playable).getPlayableId());
        }
        return ids;
    }

    @Test
    public void playAllPlaysTheDataSourceOrTheFavoritesInOrderOrShuffled() throws Exception {
        AppLaunch.toMainScreen();
        PlayAllView playAll = new PlayAllView(AppHost.app());
        playAll.setKey("http://127.0.0.1:8765/feeds/demo.json");
        playAll.setIsDS(true);
        // The feed's article has no stream: only its clip plays.
        assertEquals(List.of("entry-2"), playedIds(playAll));

        // Four favorites of four model classes: the APModel entry has no stream and is expected to
        // be skipped, while the other three play in list order, as the next assert checks.
        PreferenceUtil.getInstance().setStringPref(APProperties.FAVORITES_LIST_KEY, "["
                + favorite("com.calletro.model.APVodItem", "{\"id\":\"fav-1\",\"stream_url\":\"http://127.0.0.1:8765/media/1.mp4\"}") + ","
                + favorite("com.calletro.model.APModel", "{\"id\":\"not-playable\"}") + ","
                + favorite("com.calletro.atom.model.APAtomEntry", "{\"id\":\"fav-2\",\"content\":{\"src\":\"http://127.0.0.1:8765/media/2.mp4\"}}") + ","
                + favorite("com.calletro.model.APChannel", "{\"id\":\"fav-3\",\"stream_url\":\"http://127.0.0.1:8765/media/3.m3u8\"}") + "]");
        playAll.setKey("favorites");
        playAll.setIsDS(false);
        assertEquals(List.of("fav-1", "fav-2", "fav-3"), playedIds(playAll));

        // A second view built from XML attributes with playAllViewShuffle set to true; it gets no
        // setIsDS call.
        PlayAllView shuffle = new PlayAllView(AppHost.app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.playAllViewShuffle, "true").build());
        shuffle.setKey("favorites");
        // The same favorites, in another order within a few tries.
        boolean reordered = false;
        // Up to 20 clicks, each of which must play exactly the three favorites; the loop ends at
        // the first order other than the listed one. If the shuffle is uniform, all 20 staying in
        // list order has odds of (1/6)^20.
        for (int i = 0; i < 20 && !reordered; i++) {
            List<String> shuffled = playedIds(shuffle);
            assertEquals(Set.of("fav-1", "fav-2", "fav-3"), new HashSet<>(shuffled));
            reordered = !shuffled.equals(List.of("fav-1", "fav-2", "fav-3"));
        }
        assertTrue(reordered);

        // A key with nothing playable is expected to start no player, so playedIds returns null
        // after its three-second wait.
        shuffle.setKey("downloads");
        assertNull(playedIds(shuffle));
    }
}
