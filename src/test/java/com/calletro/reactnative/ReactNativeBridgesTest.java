/*
 * Drives the app's React Native modules through the running React context, the way JavaScript
 * calls them. launch() starts the app and, once the main screen has been asked for, keeps the
 * React context in rn. call() adds a Result as the trailing promise argument, so each module
 * method settles it with a value or with a rejection string that the test reads. Tests that change
 * the served plugins rely on serveDefaultData afterwards to restore the default content. Player
 * events are read back from the context's emitted events, filtered to playbackStateChanged.
 */
package com.calletro.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calletro.player.defaultplayer.DefaultPlayerActivity;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import contentserver.ContentServer;
import host.AppHost;
import host.AppLaunch;

/** The app's JavaScript modules, called as JavaScript calls them on the app's React instance. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBridgesTest {

    /**
     * Reassigned on every launch, so calls after a relaunch reach that launch's context; using it
     * before any launch would fail on null.
     */
    private ReactContext rn;

    /** A promise as JavaScript holds it: settled once, with a value or a code and message. */
    private static class Result implements Promise {
        /**
         * Stays null unless resolve runs, so a rejected call reads null here.
         */
        Object value;
        String rejection;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // Joined as "code: message" so that a single assertEquals checks both, e.g. "404:
            // Plugin doesn't exist or configuration is empty".
            rejection = code + ": " + message;
        }
    }

    @After
    public void serveDefaultData() throws Exception {
        // Restores the default content after tests that swap the served plugins before launching.
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
    }

    /** Launches the app; once it asks for the main screen, rn is its React instance's context. */
    private void launch() throws Exception {
        // Clears earlier recorded starts, so that on a second launch within one test
        // peekNextStartedActivity sees only this launch's request and doesn't pass at once.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        AppHost.launch(null);
        // The assert fails the test if the main screen was never asked for within settle's limit.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        rn = ReactNativeManager.sharedInstance.getReactInstanceManager().getCurrentReactContext();
    }

    private Result call(String module, String method, Object... args) {
        Result result = new Result();
        // The promise goes last because module methods take it as their final parameter; e.g.
        // call("ZappPlugin", "getConfiguration", "player") passes ["player", result].
        Object[] withPromise = Arrays.copyOf(args, args.length + 1);
        withPromise[args.length] = result;
        rn.callMethod(module, method, withPromise);
        return result;
    }

    @Test
    public void localStorageLastsAcrossLaunchesAndSessionStorageForOneLaunch() throws Exception {
        launch();
        // setItem takes no promise, so it is called straight on rn. The last argument is the
        // namespace; the reads below show that null and "" reach the same default namespace.
        rn.callMethod("LocalStorage", "setItem", "user", "ann", null);
        rn.callMethod("LocalStorage", "setItem", "user", "bob", "other");
        rn.callMethod("SessionStorage", "setItem", "token", "t1", "");
        rn.callMethod("SessionStorage", "setItem", "token", "t2", "other");
        assertEquals("bob", call("LocalStorage", "getItem", "user", "other").value);
        assertEquals("t1", call("SessionStorage", "getItem", "token", null).value);
        assertEquals("t2", call("SessionStorage", "getItem", "token", "other").value);
        // getAllItems returns only the default namespace, so it holds token→t1 and leaves out the
        // "other" namespace's t2.
        assertEquals(Collections.singletonMap("token", "t1"), ((ReadableMap) call("SessionStorage", "getAllItems").value).toHashMap());

        // A second launch keeps LocalStorage values but starts SessionStorage empty.
        launch();
        assertEquals("ann", call("LocalStorage", "getItem", "user", "").value);
        assertNull(call("SessionStorage", "getItem", "token", null).value);
        assertEquals(Collections.emptyMap(), ((ReadableMap) call("SessionStorage", "getAllItems").value).toHashMap());
    }

    @Test
    public void zappPluginResolvesTypedConfigurationElseRejects404() throws Exception {
        // Both plugins share this type and class; only their configurations differ.
        String player = "\"type\": \"player\", \"class_name\": \"com.calletro.player.defaultplayer.DefaultPlayerWrapper\"";
        AppLaunch.servePlugins("[{\"identifier\": \"player\", " + player
                + ", \"configuration\": {\"count\": 3, \"ratio\": \"1.5\", \"autoplay\": true, \"tags\": \"[\\\"a\\\"]\","
                + " \"style\": \"{\\\"color\\\": \\\"red\\\"}\", \"title\": \"Hi\", \"none\": \"{}\"}},"
                + " {\"identifier\": \"bare\", " + player + ", \"configuration\": {}}]");
        launch();

        Map<String, Object> expected = new HashMap<>();
        expected.put("count", 3);
        expected.put("ratio", 1.5);
        expected.put("autoplay", true);
        expected.put("tags", Collections.singletonList("a"));
        expected.put("style", Collections.singletonMap("color", "red"));
        expected.put("title", "Hi");
        expected.put("none", "{}");
        // As the expected map shows, strings holding a number, a JSON array or a non-empty JSON
        // object are parsed: "1.5" becomes 1.5 and the tags string becomes [a]. "{}" and "Hi" stay
        // as strings.
        assertEquals(expected, ((ReadableMap) call("ZappPlugin", "getConfiguration", "player").value).toHashMap());
        // An empty configuration and an unknown identifier are rejected with the same 404.
        assertEquals("404: Plugin doesn't exist or configuration is empty", call("ZappPlugin", "getConfiguration", "bare").rejection);
        assertEquals("404: Plugin doesn't exist or configuration is empty", call("ZappPlugin", "getConfiguration", "missing").rejection);
    }

    @Test
    public void pushNotificationsKeepTagsWithThePushPluginElseReject() throws Exception {
        launch();
        WritableNativeArray tags = new WritableNativeArray();
        tags.pushString("news");
        assertEquals(true, call("PushNotifications", "registerTags", tags).value);
        assertEquals(Collections.singletonList("news"), ((WritableNativeArray) call("PushNotifications", "getRegisteredTags").value).toArrayList());
        assertEquals(true, call("PushNotifications", "unregisterTags", tags).value);

        // Relaunched with no plugins, so there is no push plugin; each method rejects with its own
        // error code.
        AppLaunch.servePlugins("[]");
        launch();
        assertEquals("error_add_tags: no instance of push plugin", call("PushNotifications", "registerTags", tags).rejection);
        assertEquals("error_remove_tags: no instance of push plugin", call("PushNotifications", "unregisterTags", tags).rejection);
        assertEquals("error_get_tags: no instance of push plugin", call("PushNotifications", "getRegisteredTags").rejection);
    }

    /**
     * Gives the state of every playbackStateChanged event so far, in order. The tests compare
     * whole sequences, so one extra event fails them.
     */
    private List<String> states() {
        return rn.getEmittedEvents().stream().filter(event -> "playbackStateChanged".equals(event[0]))
                .map(event -> ((ReadableMap) event[1]).getString("state")).collect(Collectors.toList());
    }

    /**
     * Takes alternating keys and values; an odd number of arguments throws on keysAndValues[i +
     * 1].
     */
    private static WritableNativeMap playable(String... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void zappPlayerPlaysAnEntryFullScreenAndControlsItsPlayer() throws Exception {
        launch();
        // The activity that hosts the app's React views resumes the React instance.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the React instance a current activity for the bridge to start the player from; the
        // started intent is then read from this host's shadow.
        ReactNativeManager.sharedInstance.getReactInstanceManager().onHostResume(host, null);
        String url = "http://127.0.0.1:8765/media/entry.mp4";
        String entry = "{\"id\": \"e1\", \"title\": \"Entry\", \"content\": {\"type\": \"video/mp4\", \"src\": \"" + url + "\"}}";

        // The entry's content src becomes the current player's first playable, as the next lines
        // check.
        assertEquals(true, call("ZappPlayer", "playFullScreen", "atom_entry", entry, new WritableNativeMap()).value);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(333, started.requestCode);
        assertEquals(url, PlayersManager.getCurrentPlayer().getFirstPlayable().getContentVideoURL());
        assertEquals(DefaultPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric only records the intent, so the player activity is started by hand.
        Activity player = AppHost.start(started.intent);
        // Runs the queued main-looper tasks, so that the first state, loading, is emitted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loading"), states());

        // Seconds from JavaScript, milliseconds to the player; each change comes back as an event.
        WritableNativeMap current = playable("playableStreamUrl", url);
        assertEquals(true, call("ZappPlayer", "pause", current).value);
        shadowOf(Looper.getMainLooper()).idle();
        // Position and delta are in seconds: (30 + 5) × 1000 = 35000 ms reaches the VideoView.
        current.putInt("position", 30);
        assertEquals(true, call("ZappPlayer", "seekTo", current).value);
        current.putInt("delta", 5);
        assertEquals(true, call("ZappPlayer", "seekBy", current).value);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(35000, ((VideoView) root.getChildAt(0)).getCurrentPosition());
        assertEquals(true, call("ZappPlayer", "play", playable("type", "audio", "model", entry, "playableStreamUrl", url)).value);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, call("ZappPlayer", "sync", (Object) null).value);
        // Compared as one ordered list, from the first loading through to the two playing states
        // after play and sync.
        assertEquals(Arrays.asList("loading", "paused", "seeking", "seeking", "paused", "seeking", "paused", "loading", "playing", "playing"), states());

        // playFullScreen with the vod type, and play with only a live type and no URL or model,
        // are both rejected as invalid parameters.
        assertEquals("ReactNativePlayerBridge: Invalid parameters", call("ZappPlayer", "playFullScreen", "vod", entry, new WritableNativeMap()).rejection);
        assertEquals("ReactNativePlayerBridge: Invalid parameters", call("ZappPlayer", "play", playable("type", "live")).rejection);
        assertEquals("ReactNativePlayerBridge: No context", call("ZappPlayer", "pause", playable("playableStreamUrl", "http://other")).rejection);

        // The host activity is destroyed and another resumes: the player's state still reaches JavaScript.
        ReactNativeManager.sharedInstance.getReactInstanceManager().onHostDestroy(host);
        ReactNativeManager.sharedInstance.getReactInstanceManager().onHostResume(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(true, call("ZappPlayer", "pause", current).value);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paused", states().get(states().size() - 1));
    }
}
