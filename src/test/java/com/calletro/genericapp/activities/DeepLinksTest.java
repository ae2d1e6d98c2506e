package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.main;
import static com.calletro.genericapp.activities.MainScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.fragments.LegacyReactNativeFragment;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.UrlSchemeUtil;
import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import host.AppHost;

/**
 * Links of the app's scheme, from the start (a launch with the link) and from inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    private static final String FEED = "http://127.0.0.1:8765/feeds/demo.json";
    private final List<Intent> started = new ArrayList<>();

    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** Every activity the app has asked for so far, in order. */
    private List<Intent> started() {
        for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    /** Waits for the app to ask for an activity that matches, and returns its intent; null if it never does. */
    private Intent awaitStarted(Predicate<Intent> wanted) throws InterruptedException {
        AppHost.settle(() -> started().stream().anyMatch(wanted));
        return started().stream().filter(wanted).findFirst().orElse(null);
    }

    private static Predicate<Intent> activity(Class<?> type) {
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private static final Predicate<Intent> PLAYER = intent -> intent.getComponent() != null && intent.getComponent().getClassName().endsWith("DefaultPlayerActivity");
    private static final Predicate<Intent> MAIN = activity(GenericMainFragmentActivity.class);

    /** Launches with the link and lets the launch end; returns what it asked for that matches, else null. */
    private Intent launch(String link, Predicate<Intent> wanted) throws Exception {
        started.clear();
        AppHost.launch(link);
        awaitStarted(MAIN);
        return started().stream().filter(wanted).findFirst().orElse(null);
    }

    /** Launches with the link, and follows the activity that matches; null when there is none. */
    private Activity open(String link, Predicate<Intent> wanted) throws Exception {
        Intent intent = launch(link, wanted);
        return intent != null ? AppHost.start(intent) : null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> playables(Intent player) {
        return ((List<Playable>) player.getSerializableExtra("playables")).stream().map(Playable::getPlayableId).collect(Collectors.toList());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment content(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void nativeShareOpensTheShareSheetOnlyWithLinkAndDescription() throws Exception {
        Predicate<Intent> chooser = intent -> Intent.ACTION_CHOOSER.equals(intent.getAction());
        assertNull(launch("calletro://nativeshare?title=Story&description=Read%20this", chooser));

        Intent share = launch("calletro://nativeshare?title=Story&description=Read%20this&link_url=http://calletro.example/s", chooser);
        assertEquals("Share with", share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Story", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Read this\nhttp://calletro.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void epgSettingsAndLiveDrawerOpen() throws Exception {
        Activity epg = open("calletro://presentEPG?title=Guide&channel_id=ch-1", activity(GenericEPGFragmentActivity.class));
        assertEquals("Channel One", text(epg, R.id.epg_channel_name));

        Activity settings = open("calletro://presentSettings?title=Preferences", activity(GenericSetActivity.class));
        Fragment fragment = content((FragmentActivity) settings, R.id.generic_set_fragment_frame);
        assertEquals("settings", fragment.getArguments().getString("ui_builder_screen_id"));
        assertEquals("Preferences", fragment.getArguments().getString("screen_title"));

        // In the app: a menu item that links the live drawer.
        AppHost.serveChanged("layouts/calletro-demo/1.0/layout.json", "{\"id\": \"menu-news\"",
                "{\"id\": \"menu-live\", \"title\": \"Live\", \"type\": \"label\", \"position\": 3, \"assets\": {},"
                        + " \"data\": {\"source\": \"calletro://presentLiveDrawer?autoDisplayFuturePrograms=true\"}}, {\"id\": \"menu-news\"");
        GenericMainFragmentActivity activity = main();
        MainScreens.openMenu(activity);
        MainScreens.tap(activity, "Live");
        BottomSheetDialog drawer = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(drawer.findViewById(android.support.design.R.id.design_bottom_sheet)).getState());
        AppHost.tap(AppHost.find(drawer.getWindow().getDecorView(), "Channel One"));
        assertEquals(Arrays.asList("ch-1"), playables(awaitStarted(PLAYER)));
    }

    @Test
    public void playAllAndYoutubePlayTheirListFullScreenButNoEmptyList() throws Exception {
        assertNull(launch("calletro://PlayAll?favorites=true", PLAYER));
        assertEquals(Arrays.asList("v1", "v2"), playables(launch("calletro://PlayAll?voditemids=v1,v2,", PLAYER)));

        assertNull(launch("calletro://youtube?name=Clips", PLAYER));
        Intent youtube = launch("calletro://youtube?playlistid=PL42&name=Clips", PLAYER);
        @SuppressWarnings("unchecked")
        Playable list = ((List<Playable>) youtube.getSerializableExtra("playables")).get(0);
        assertEquals(PlayableType.Youtube, list.getPlayableType());
        assertTrue(list.isList());
        assertEquals("PL42", list.getPlayableId());
    }
}
