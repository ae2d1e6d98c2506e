/*
 * Checks that the built-in player reports lifecycle events to every analytics plugin whose class
 * implements PlayerAnalyticsAgent. The served plugin list names Agent twice, with a non-agent
 * class between the two entries. Two clips are played, the first is completed, and the player is
 * destroyed. After that, both Agent instances must hold the same event sequence, and a debug toast
 * has to name the tear-down.
 */
package com.calletro.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.APDebugUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class PlayerAnalyticsUtilTest {

    /** An analytics plugin that keeps the player events it hears. */
    public static class Agent implements PlayerAnalyticsAgent {
        /**
         * Events are kept in arrival order. The test compares the whole list, so both the order
         * and the number of calls matter.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void init(Object player, Object playerListener) {
            events.add("init");
        }

        @Override
        public void tearDown() {
            events.add("tear down");
        }

        @Override
        public void startStreaming(String url) {
            events.add("start " + url);
        }

        @Override
        public void stopStreaming() {
            events.add("stop");
        }
    }

    @After
    public void serveDefaultData() throws Exception {
        AppLaunch.serveDefaultData();
    }

    /**
     * Builds one plugin entry as JSON. For example, analytics("first", X) gives an entry with
     * identifier first, type analytics and class_name X.
     */
    private static String analytics(String id, String className) {
        return "{\"identifier\":\"" + id + "\",\"type\":\"analytics\",\"class_name\":\"" + className + "\"}";
    }

    /**
     * The id is used for both title arguments and names the media file, so clip("a") plays a.mp4
     * from the local server.
     */
    private static APVodItem clip(String id) {
        APVodItem vod = new APVodItem(id, id, "", null);
        vod.setContentVideoUrl("http://127.0.0.1:8765/media/" + id + ".mp4");
        return vod;
    }

    @Test
    public void theBuiltInPlayerReportsToEveryPlayerAnalyticsAgent() throws Exception {
        // Object sits between the two agents, so the test checks that a non-agent entry doesn't
        // stop the second agent from being reached.
        AppLaunch.servePlugins("[" + analytics("first", Agent.class.getName()) + "," + analytics("other", Object.class.getName())
                + "," + analytics("second", Agent.class.getName()) + "]");
        AppLaunch.toMainScreen();
        // Turns on the debug member mode that the closing toast check relies on.
        APDebugUtil.setCalletroMember();
        Context app = AppHost.app();
        List<Playable> clips = Arrays.asList(clip("a"), clip("b"));
        PlayersManager.getInstance().createPlayer(clips, app).playInFullscreen(null, -1, app);
        Activity player = AppHost.followStartedActivity();
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Completing the first clip moves the player on to the second, which gives the stop and
        // start pair in the middle of the expected list.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Destroying the player activity produces the final stop and the tear down.
        AppHost.destroyActivities();

        // One init, then a start and a stop for each clip in play order, then a single tear down.
        List<String> expected = Arrays.asList("init", "start http://127.0.0.1:8765/media/a.mp4", "stop",
                "start http://127.0.0.1:8765/media/b.mp4", "stop", "tear down");
        for (String id : new String[]{"first", "second"}) {
            assertEquals(expected, ((Agent) PluginManager.getInstance().getInitiatedPlugin(id).instance).events);
        }
        // The wait is not asserted; the equality check below reports a missing toast.
        AppHost.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("PLAYER_EVENT: Player Tear Down -> Agent Agent", ShadowToast.getTextOfLatestToast());
    }
}
