/*
 * Screen tests for the generic main activity, driven through the MainScreens helpers and the
 * openItem, content and text helpers of PluginScreensTest. They cover the article screen's text,
 * media and text sizing; React Native screens with and without a single bundle; the QuickBrick
 * activity's events, keys and back handling; and hook screens shown before their target.
 * MainScreens.reset runs after every test.
 */
package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static com.calletro.genericapp.activities.PluginScreensTest.content;
import static com.calletro.genericapp.activities.PluginScreensTest.openItem;
import static com.calletro.genericapp.activities.PluginScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.fragments.LegacyReactNativeFragment;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.fragments.mappers.ReactNativeFragmentMapper;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.quickbrick.QuickBrickManager;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.player.defaultplayer.DefaultPlayerActivity;
import com.calletro.reactnative.ReactNativeManager;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import host.AppHost;

/**
 * The article, React Native and QuickBrick screens, and the hook screens that run before a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReactAndHookScreensTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    /**
     * The root view's id comes from the library R class, not the app's R.
     */
    private static ReactRootView reactView(Activity activity) {
        return activity.findViewById(com.calletro.R.id.react_root_view);
    }

    /**
     * Builds an article entry whose media group is the given JSON and opens it in the story
     * screen. It then runs frames, taps the media image and returns the intent the tap started.
     * getNextStartedActivity removes that intent from the queue, so consecutive calls don't see
     * each other's intents.
     */
    private static Intent playEntry(GenericMainFragmentActivity activity, String mediaJson) {
        APAtomEntry entry = SerializationUtils.fromJson("{\"title\": \"Clip\", \"content\": {\"type\": \"html\"}, \"media_group\": [" + mediaJson + "]}", APAtomEntry.class);
        PluginScreenUtil.processPluginScreen(activity, ScreensManager.getInstance().getScreenForID("story"), entry, "Clip", -1);
        AppHost.frames(activity, 500);
        tap(activity, "article_media");
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void articleShowsItsFeedsEntryScalesItsTextAndPlaysVideoAndAudio() throws Exception {
        GenericMainFragmentActivity activity = openItem("Story");
        // The article binds asynchronously, so settle waits for the title.
        assertTrue(AppHost.settle(() -> "The harbour reopens".equals(text(activity, R.id.article_title))));
        assertEquals("Ada Quay", text(activity, R.id.article_author));
        assertTrue(text(activity, R.id.article_date).startsWith("1 May 2024"));
        assertEquals("The harbour opened again this morning.", text(activity, R.id.article_content).trim());
        assertEquals(View.GONE, activity.findViewById(R.id.article_media_play_button).getVisibility());
        ImageView image = activity.findViewById(R.id.article_media);
        // The image arrives later, so settle waits until a bitmap drawable is set.
        assertTrue(AppHost.settle(() -> image.getDrawable() instanceof BitmapDrawable));

        TextView content = activity.findViewById(R.id.article_content);
        float size = content.getTextSize();
        tap(activity, "enlarge_text_button");
        // One enlarge step scales the text by 1.25.
        assertEquals(size * 1.25f, content.getTextSize(), 0.01f);
        tap(activity, "reduce_text_size_button");
        tap(activity, "reduce_text_size_button");
        tap(activity, "reduce_text_size_button");
        // Three reduce steps take the text from 1.25 down to 0.64 of the original size. That is
        // consistent with each step scaling by 0.8, since 1.25 × 0.8 × 0.8 × 0.8 = 0.64.
        assertEquals(size * 0.64f, content.getTextSize(), 0.01f);

        // A video entry opens the thin player, with the src as the intent data.
        Intent video = playEntry(activity, "{\"type\": \"video\", \"media_item\": [{\"src\": \"http://127.0.0.1:8765/media/clip.mp4\", \"type\": \"video\"}]}");
        assertEquals(APThinPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", video.getDataString());
        Intent audio = playEntry(activity, "{\"type\": \"audio\", \"media_item\": [{\"src\": \"http://127.0.0.1:8765/media/talk.mp3\", \"type\": \"audio\"}]}");
        // An audio entry opens the default player instead.
        assertEquals(DefaultPlayerActivity.class.getName(), audio.getComponent().getClassName());
    }

    @Test
    public void reactScreensStartTheirModuleWithTheirPropsInTheResumedHost() throws Exception {
        GenericMainFragmentActivity activity = openItem("Scores");
        ReactRootView view = reactView(activity);
        assertEquals("live_scores", view.getJSModuleName());
        // The props arrive as a JSON string under extraProps, holding the screen identifier and
        // its league setting.
        String props = view.getAppProperties().getString("extraProps");
        assertTrue(props, props.contains("\"identifier\":\"live_scores\"") && props.contains("\"league\":\"first\""));
        ReactContext react = ReactNativeManager.sharedInstance.getReactInstanceManager().getCurrentReactContext();
        // The screen's activity has to be the React context's current activity.
        assertEquals(activity, react.getCurrentActivity());
        // Back that JavaScript leaves to the activity.
        react.callMethod("DeviceEventManager", "invokeDefaultBackPressHandler");
        AppHost.frames(activity, 500);
        assertEquals("home", screen(activity));

        // Builds the fragment from a URL scheme. presentNoNavigation opens it in a new activity
        // with the toolbar hidden, and %7B%7D is an empty JSON object.
        PluginScreenUtil.presentFragmentActivity(activity, "Live", ReactNativeFragmentMapper.INSTANCE.createFromUrlScheme(
                Uri.parse("calletro://present_react_native?module_name=LiveScores&extraProps=%7B%7D&extra_presentation=presentNoNavigation")));
        Activity live = AppHost.followStartedActivity();
        assertEquals(View.GONE, live.findViewById(R.id.toolbar).getVisibility());
        assertEquals("live_scores", reactView(live).getJSModuleName());
        // The React context now points at the newly started activity.
        assertEquals(live, react.getCurrentActivity());
    }

    @Test
    public void withoutASingleBundleTheScreenLoadsThePluginsOwnBundle() throws Exception {
        // Blanks single_bundle_version, so the screen uses the legacy fragment with the plugin's
        // own bundle.
        AppHost.serveChanged(extension("single_bundle_version", ""));
        GenericMainFragmentActivity activity = openItem("Scores");
        assertTrue(content(activity) instanceof LegacyReactNativeFragment);
        ViewGroup screen = (ViewGroup) content(activity).getView();
        // The legacy fragment adds its root view later, so settle waits for a child.
        assertTrue(AppHost.settle(() -> screen.getChildCount() > 0));
        ReactRootView view = (ReactRootView) screen.getChildAt(0);
        assertEquals("RNRoot", view.getJSModuleName());
        assertTrue(view.getAppProperties().getString("extraProps").contains("\"league\":\"first\""));
        assertEquals(LifecycleState.RESUMED, view.getReactInstanceManager().getLifecycleState());
    }

    @Test
    public void quickBrickStartsItsAppAndTakesItsEventsLifecycleAndKeys() throws Exception {
        launch();
        // Reports the leanback feature before the activity starts.
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        QuickBrickActivity activity = (QuickBrickActivity) AppHost.start(new Intent(AppHost.app(), QuickBrickActivity.class));
        // quickBrickManager is private, so it is read by reflection.
        Field manager = QuickBrickActivity.class.getDeclaredField("quickBrickManager");
        manager.setAccessible(true);
        ReactRootView view = ((QuickBrickManager) manager.get(activity)).getReactRootView();
        assertEquals("QuickBrickApp", view.getJSModuleName());
        ReactContext react = (ReactContext) view.getContext();
        assertEquals(activity, react.getCurrentActivity());

        // The ready event makes the activity place the root view in its content.
        react.callMethod("QuickBrickCommunicationManager", "quickBrickEvent", "quickBrickReady", new WritableNativeMap());
        assertEquals(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The key is sent to JavaScript as onTvKeyDown, and onKeyDown reports it as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));
        assertEquals("onTvKeyDown", react.getEmittedEvents().get(0)[0]);
        WritableNativeMap unblock = new WritableNativeMap();
        unblock.putBoolean("blockTVKeyEmit", false);
        react.callMethod("QuickBrickCommunicationManager", "quickBrickEvent", "blockTVKeyEmit", unblock);
        // After the blockTVKeyEmit event with false, onKeyDown no longer reports the key as
        // handled.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));
        // A manager that has not started yet sends no key to JavaScript.
        assertTrue(new QuickBrickManager(activity).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));

        activity.onBackPressed();
        // Back is sent to JavaScript as hardwareBackPress, the third event recorded.
        assertEquals("hardwareBackPress", react.getEmittedEvents().get(2)[0]);
        // The activity finishes only when JavaScript hands back to the default back handler.
        react.callMethod("DeviceEventManager", "invokeDefaultBackPressHandler");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hookScreensRunBeforeTheirScreenAndOneThatFailsOfflineStopsIt() throws Exception {
        GenericMainFragmentActivity activity = openItem("Match");
        // The first view carries the fixture props. One back shows the promo props, and a second
        // back returns home, so each back leaves one screen of the chain.
        assertTrue(reactView(activity).getAppProperties().getString("extraProps").contains("\"fixture\":\"final\""));
        back(activity);
        assertTrue(reactView(activity).getAppProperties().getString("extraProps").contains("\"promo\":\"match\""));
        back(activity);
        assertEquals("home", screen(activity));

        // With no active network, the hook fails and tapping Match leaves the app on home.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMenu(activity);
        tap(activity, "Match");
        assertEquals("home", screen(activity));
    }
}
