/*
 * Drives the cast plugin end to end under Robolectric. Each test launches the app to its main
 * screen, plays a clip in the built-in player through PlayersManager, and then checks three
 * things: the cast button that the player screen adds, the shared CastContext, and the states the
 * plugin pushes to an observer. The first test takes a session through connect and end, then plays
 * more clips while a second session is open. The second test serves an empty plugin list.
 * serveDefaultData runs after each test and restores the served data that the next launch reads.
 */
package com.calletro.genericchromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.R;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.CastPlugin.StateType;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import host.AppLaunch;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {

    /**
     * Runs after every test so that a plugin list served by one test, such as the empty one below,
     * does not carry into the next launch.
     */
    @After
    public void serveDefaultData() throws Exception {
        AppLaunch.serveDefaultData();
    }

    /** Plays a clip in the built-in player from 5 s, and returns the player's screen. */
    private static Activity playClip(String name) throws Exception {
        // The name serves as both id and title, which is why the cast test reads the clip name
        // back as the remote title; the 5000 ms start time is the stream position the remote
        // client must report.
        Context app = AppHost.app();
        APVodItem vod = new APVodItem(name, name, "A clip", null);
        vod.setContentVideoUrl("http://127.0.0.1:8765/media/" + name + ".mp4");
        PlayableConfiguration configuration = new PlayableConfiguration();
        configuration.setStartTime(5000);
        PlayersManager.getInstance().createPlayer(vod, app).playInFullscreen(configuration, -1, app);
        // The player opens its screen by starting an activity, so the screen exists only once
        // AppHost follows that started intent.
        return AppHost.followStartedActivity();
    }

    private static MediaRouteButton castButton(Activity player) {
        // Takes the last child of the content root's first view; a null result means the screen
        // added no cast button, which the plugin-less test relies on.
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        View last = root.getChildAt(root.getChildCount() - 1);
        return last instanceof MediaRouteButton ? (MediaRouteButton) last : null;
    }

    private static int startedExpandedControls() {
        int count = 0;
        // Drains every activity start queued on the application and counts those aimed at
        // ExpandedControlsActivity. Because the queue is consumed, calling this once before an
        // action discards earlier starts, so the next count covers that action alone.
        for (Intent intent; (intent = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            count += intent.getComponent().getClassName().equals(ExpandedControlsActivity.class.getName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aCastSessionTakesThePlayingClipFromItsPositionToTheDevice() throws Exception {
        AppLaunch.toMainScreen();
        CastPlugin cast = ChromecastManager.getInstance().getChromecastPlugin();
        assertEquals("4F8B3483", cast.getReceiverAppId());
        CastContext castContext = CastContext.getSharedInstance(AppHost.app());
        // The plugin's receiver id and the one the shared CastContext was built with must be
        // equal, so the context's options follow the plugin.
        assertEquals("4F8B3483", castContext.getCastOptions().getReceiverApplicationId());
        // The observer keeps every StateType pushed to it, so the later assertValues calls check
        // both the order and that no extra state arrived.
        TestObserver<StateType> states = new TestObserver<>();
        cast.addCastStateObserver(states);

        Activity player = playClip("clip");
        MediaRouteButton button = castButton(player);
        assertEquals(View.GONE, button.getVisibility());
        // The button stays hidden until a device is reported, then turns visible within this same
        // call, with no settling.
        castContext.setDevicesAvailable(true);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Starting the session moves the playing clip to the device: its url, its title and the
        // 5000 ms start position reach the remote media client, and the local player screen
        // finishes.
        CastSession session = castContext.getSessionManager().startSession();
        states.assertValues(StateType.CONNECTING, StateType.CONNECTED);
        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", media.getContentId());
        assertEquals("clip", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(5000, session.getRemoteMediaClient().getApproximateStreamPosition());
        assertTrue(player.isFinishing());
        // Ending with true yields ENDING then ENDED, after which the expanded controls open; the
        // route menu item only appears once the app has settled.
        castContext.getSessionManager().endCurrentSession(true);
        states.assertValues(StateType.CONNECTING, StateType.CONNECTED, StateType.ENDING, StateType.ENDED);
        assertTrue(AppHost.followStartedActivity() instanceof ExpandedControlsActivity);
        AppHost.settle(() -> !castContext.getMediaRouteMenuItems().isEmpty());
        assertEquals(R.id.media_route_menu_item, castContext.getMediaRouteMenuItems().get(0).getItemId());

        // The player, paused once covered, hears no more of the sessions.
        session = castContext.getSessionManager().startSession();
        // Still four values, so the observer got nothing from this second session.
        assertEquals(4, states.valueCount());

        // While connected, a player casts at once and the controls open once each time; the clip
        // that plays already is not loaded again.
        startedExpandedControls();
        // With a session open the player screen finishes at once; the bare startedExpandedControls
        // call just above only emptied the queue of past starts.
        assertTrue(playClip("other").isFinishing());
        media = session.getRemoteMediaClient().getMediaInfo();
        int controls = startedExpandedControls();
        assertTrue(playClip("other").isFinishing());
        // Playing the same clip again leaves the very same MediaInfo object on the client, so
        // nothing was loaded a second time.
        assertSame(media, session.getRemoteMediaClient().getMediaInfo());
        controls += startedExpandedControls();
        playClip("clip");
        // Three plays while connected, each adding exactly one controls start, give a total of
        // three.
        assertEquals(3, controls + startedExpandedControls());
    }

    @Test
    public void withoutACastPluginThePlayerHasNoCastButtonAndTheDefaultReceiverIsUsed() throws Exception {
        // An empty plugin array leaves ChromecastManager with no cast plugin after launch.
        AppLaunch.servePlugins("[]");
        AppLaunch.toMainScreen();
        assertNull(ChromecastManager.getInstance().getChromecastPlugin());
        // With no plugin, CastOptionsProvider yields a receiver id different from the plugin's id
        // asserted in the first test.
        assertEquals("CC1AD845", new CastOptionsProvider().getCastOptions(AppHost.app()).getReceiverApplicationId());
        // castButton returns null here because the last view on the player screen is not a
        // MediaRouteButton.
        assertNull(castButton(playClip("clip")));
    }
}
