/*
 * Drives the app through links of its scheme, given either as the launch link or handed to
 * UrlSchemeUtil from a running main screen, and checks which activity, fragment, player list or
 * dialog each link brings up. Most tests go through launch, which clears the recorded intents,
 * starts the app with the link, waits for the main activity or the wanted one, and then waits
 * again, because what a link opens is asked for only after the launch ends. open then starts the
 * matched activity so its views can be read. Intents reported by the shadow application are
 * drained into the started list, so later lookups still see earlier ones. MainScreens is reset
 * after every test.
 */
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
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletro.app.APProperties;
import com.calletro.genericapp.R;
import com.calletro.genericapp.fragments.LegacyReactNativeFragment;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.PreferenceUtil;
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

import contentserver.ContentServer;
import host.AppHost;

/**
 * Links of the app's scheme, from the start (a launch with the link) and from inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    /**
     * Feed on the local content server. Tests pass it Base64-encoded as a link's data_source or
     * dsurl, or reach it through a dsid, and expect it back as the screen's source_id.
     */
    private static final String FEED = "http://127.0.0.1:8765/feeds/demo.json";
    /**
     * Intents already drained from the shadow application. getNextStartedActivity removes each
     * intent it returns, so they are kept here to be searched more than once. launch clears this
     * list before each link.
     */
    private final List<Intent> started = new ArrayList<>();

    /**
     * Runs after every test so that MainScreens starts each test afresh.
     */
    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    /**
     * Base64-encodes the text without line breaks and then URL-encodes it, because '+', '/' and
     * '=' in Base64 output would otherwise change meaning inside a query string. getBytes uses the
     * platform default charset.
     */
    private static String b64(String text) {
        return Uri.encode(Base64.encodeToString(text.getBytes(), Base64.NO_WRAP));
    }

    /** Every activity the app has asked for so far, in order. */
    private List<Intent> started() {
        // Drains the shadow's queue until it returns null, appending in start order. The list is
        // the field, so repeated calls add to what is there rather than start over.
        for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    /** Waits for the app to ask for an activity that matches, and returns its intent; null if it never does. */
    private Intent awaitStarted(Predicate<Intent> wanted) throws InterruptedException {
        // Polls started() until an intent matches. The match is then looked up again because only
        // the condition is passed to settle. If the wait ends with no match, findFirst is empty
        // and null is returned.
        AppHost.settle(() -> started().stream().anyMatch(wanted));
        return started().stream().filter(wanted).findFirst().orElse(null);
    }

    /**
     * Matches on the exact class name of an explicit component. Implicit intents have no
     * component, so they never match.
     */
    private static Predicate<Intent> activity(Class<?> type) {
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /**
     * Matched by a suffix of the class name, so a DefaultPlayerActivity in any package counts.
     */
    private static final Predicate<Intent> PLAYER = intent -> intent.getComponent() != null && intent.getComponent().getClassName().endsWith("DefaultPlayerActivity");
    private static final Predicate<Intent> MAIN = activity(GenericMainFragmentActivity.class);

    /**
     * Launches with the link until the launch ends or opens what matches; returns that, else null.
     */
    private Intent launch(String link, Predicate<Intent> wanted) throws Exception {
        // Forget earlier intents so that a match can only come from this launch.
        started.clear();
        AppHost.launch(link);
        // First wait: it ends as soon as the main activity or the wanted one is asked for, which
        // marks the end of the launch.
        awaitStarted(MAIN.or(wanted));
        // What the link loads first comes after the launch has ended.
        AppHost.settle(() -> started().stream().anyMatch(wanted), 1000);
        // Earliest matching intent. A null result is how tests assert that a link opens nothing,
        // as with nativeshare without link_url.
        return started().stream().filter(wanted).findFirst().orElse(null);
    }

    /** Launches with the link, and follows the activity that matches. */
    private Activity open(String link, Predicate<Intent> wanted) throws Exception {
        // The link must open something, because launch returns null when nothing matched and that
        // null is passed on to AppHost.start.
        return AppHost.start(launch(link, wanted));
    }

    /**
     * Ids of the playables the player intent carries, in the order of its list.
     */
    private static List<String> playables(Intent player) {
        return player(player).stream().map(Playable::getPlayableId).collect(Collectors.toList());
    }

    /**
     * Content video URLs of the carried playables, in the same order as playables gives ids.
     */
    private static List<String> streams(Intent player) {
        return player(player).stream().map(Playable::getContentVideoURL).collect(Collectors.toList());
    }

    /**
     * The player gets its list as a Serializable extra under "playables". The unchecked cast
     * assumes it is a List of Playable.
     */
    @SuppressWarnings("unchecked")
    private static List<Playable> player(Intent player) {
        return (List<Playable>) player.getSerializableExtra("playables");
    }

    /**
     * The id must name a TextView in the activity. A missing view gives a NullPointerException on
     * getText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment now in the container, looked up through the support fragment manager, or null
     * if there is none.
     */
    private static Fragment content(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void nativeShareOpensTheShareSheetOnlyWithLinkAndDescription() throws Exception {
        // Matched by action, because the share sheet is an implicit intent with no component.
        Predicate<Intent> chooser = intent -> Intent.ACTION_CHOOSER.equals(intent.getAction());
        // Without link_url no share sheet is asked for, even though title and description are
        // given.
        assertNull(launch("calletro://nativeshare?title=Story&description=Read%20this", chooser));

        Intent share = launch("calletro://nativeshare?title=Story&description=Read%20this&link_url=http://calletro.example/s", chooser);
        assertEquals("Share with", share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Story", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the description, a newline and then the link; the title becomes the
        // subject.
        assertEquals("Read this\nhttp://calletro.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void epgSettingsAndLiveDrawerOpen() throws Exception {
        // The EPG screen opens on the channel given by channel_id and shows that channel's name.
        Activity epg = open("calletro://presentEPG?title=Guide&channel_id=ch-1", activity(GenericEPGFragmentActivity.class));
        assertEquals("Channel One", text(epg, R.id.epg_channel_name));

        Activity settings = open("calletro://presentSettings?title=Preferences", activity(GenericSetActivity.class));
        Fragment fragment = content((FragmentActivity) settings, R.id.generic_set_fragment_frame);
        // The settings screen is the "settings" screen id, and the link's title becomes
        // screen_title.
        assertEquals("settings", fragment.getArguments().getString("ui_builder_screen_id"));
        assertEquals("Preferences", fragment.getArguments().getString("screen_title"));

        // In the app: a menu item that links the live drawer.
        AppHost.serveChanged("layouts/calletro-demo/1.0/layout.json", "{\"id\": \"menu-news\"",
                "{\"id\": \"menu-live\", \"title\": \"Live\", \"type\": \"label\", \"position\": 3, \"assets\": {},"
                        + " \"data\": {\"source\": \"calletro://presentLiveDrawer?autoDisplayFuturePrograms=true\"}}, {\"id\": \"menu-news\"");
        // The edited layout inserts a Live menu item before News, and that item's source is the
        // live drawer link.
        GenericMainFragmentActivity activity = main();
        MainScreens.openMenu(activity);
        MainScreens.tap(activity, "Live");
        // Tapping the item shows the drawer as the latest dialog, with its sheet fully expanded.
        BottomSheetDialog drawer = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(drawer.findViewById(android.support.design.R.id.design_bottom_sheet)).getState());
        AppHost.tap(AppHost.find(drawer.getWindow().getDecorView(), "Channel One"));
        // Tapping a channel in the drawer starts the player with that channel as its only
        // playable.
        assertEquals(Arrays.asList("ch-1"), playables(awaitStarted(PLAYER)));
    }

    @Test
    public void playAllAndYoutubePlayTheirListFullScreenButNoEmptyList() throws Exception {
        // With no favorites stored and no voditemids the list would be empty, so no player is
        // asked for.
        assertNull(launch("calletro://PlayAll?favorites=true", PLAYER));
        // Favorites come first, then the VOD items of the link.
        PreferenceUtil.getInstance().setStringPref(APProperties.FAVORITES_LIST_KEY,
                "[{\"serializables\":{\"model_key\":{\"class\":\"com.calletro.model.APVodItem\",\"value\":{\"id\":\"fav-1\"}}}}]");
        // The trailing comma in voditemids adds no empty id: three playables, the favorite first,
        // not four.
        assertEquals(Arrays.asList("fav-1", "v1", "v2"), playables(launch("calletro://PlayAll?favorites=true&voditemids=v1,v2,", PLAYER)));

        // Without a playlistid nothing plays, even though a name is given.
        assertNull(launch("calletro://youtube?name=Clips", PLAYER));
        // A playlist arrives as a single Youtube playable marked as a list, whose id is the
        // playlist id.
        Playable list = player(launch("calletro://youtube?playlistid=PL42&name=Clips", PLAYER)).get(0);
        assertEquals(PlayableType.Youtube, list.getPlayableType());
        assertTrue(list.isList());
        assertEquals("PL42", list.getPlayableId());
    }

    /**
     * Arguments of the fragment in the set frame of a GenericSetActivity or a subclass of
     * FragmentActivity.
     */
    private static Bundle args(Activity activity) {
        return content((FragmentActivity) activity, R.id.generic_set_fragment_frame).getArguments();
    }

    @Test
    public void presentOpensTheFirstKnownScreenOrTheAtomEntrysScreen() throws Exception {
        // The screen_id keys are indexed ('%5B' and '%5D' are '[' and ']'). Index 2 names an
        // unknown screen, 3 names news and 10 names about, and news wins. So indexes are tried in
        // numeric order (2, 3, 10) and the first known screen opens. Text order would have put 10
        // first and opened about.
        Activity news = open("calletro://present?screen_id%5B10%5D=about&screen_id%5B2%5D=nowhere&screen_id%5B3%5D=news", activity(GenericSetActivity.class));
        assertEquals("news", args(news).getString("ui_builder_screen_id"));
        // A single unknown screen id opens nothing.
        assertNull(launch("calletro://present?screen_id=nowhere", activity(GenericSetActivity.class)));

        Activity entry = open("calletro://present?screen_id=about&data_source=" + b64(FEED) + "&entry_id=" + b64("entry-1"), activity(GenericSetActivity.class));
        assertEquals("about", args(entry).getString("ui_builder_screen_id"));
        // The title comes from entry-1 in the feed, not from the link, and the decoded feed URL
        // becomes source_id.
        assertEquals("First story", args(entry).getString("screen_title"));
        assertEquals(FEED, args(entry).getString("source_id"));
        // With no screen_id the entry is played instead: entry-2's media URL is the only stream.
        assertEquals(Arrays.asList("http://127.0.0.1:8765/media/clip.mp4"),
                streams(launch("calletro://present?data_source=" + b64(FEED) + "&entry_id=" + b64("entry-2"), PLAYER)));
    }

    @Test
    public void presentShowsAPluginsScreenAsThePluginPresentsItWithTheLinksEntry() throws Exception {
        // A plugin's screen opens in GenericSetFragmentActivity rather than GenericSetActivity.
        // The check passes once the article's body text appears in the window.
        Activity article = open("calletro://present?screen_id=story&data_source=" + b64("http://127.0.0.1:8765/feeds/article.json")
                + "&entry_id=" + b64("story-1"), activity(GenericSetFragmentActivity.class));
        assertTrue(AppHost.settle(() -> AppHost.find(article.getWindow().getDecorView(), "Ships are back after the storm.") != null));
    }

    @Test
    public void presentOpensTheOfflineHomeAndInTheMainScreenShowsTheSourceAsItsType() throws Exception {
        // Launch online first, then drop the recorded starts so that only what follows is seen.
        MainScreens.launch();
        shadowOf(AppHost.app()).clearNextStartedActivities();
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is offline, and the main screen then shows offline_home.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("offline_home", screen(main()));

        // Restoring the saved NetworkInfo puts the app back online before the link is handled
        // inside the main screen.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        GenericMainFragmentActivity activity = main();
        UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://present?screen_id=about&source_type=WEB_URL&data_source=" + b64("http://calletro.example/page"));
        AppHost.frames(activity, 1000);
        assertEquals("about", screen(activity));
        // The link's source_type reaches the content fragment's arguments unchanged.
        assertEquals("WEB_URL", content(activity, R.id.content_frame).getArguments().getString("source_type"));
    }

    @Test
    public void presentRNOpensAReactNativeScreenOfThePluginsOwnBundleOrOfTheSingleBundle() throws Exception {
        // With the account's single_bundle_version replaced, the screen is a
        // LegacyReactNativeFragment hosting the plugin's root module.
        AppHost.serveChanged(MainScreens.extension("single_bundle_version", ""));
        Activity screen = open("calletro://presentRN?title=Scores&module_name=live_scores&extraProps=%7B%22round%22%3A3%7D", activity(GenericSetFragmentActivity.class));
        Fragment legacy = content((FragmentActivity) screen, R.id.generic_set_fragment_frame);
        assertTrue(legacy instanceof LegacyReactNativeFragment);
        // The ReactRootView is added after the fragment is shown, so wait until the fragment's
        // view has a child.
        assertTrue(AppHost.settle(() -> ((ViewGroup) legacy.getView()).getChildCount() > 0));
        ReactRootView plugins = (ReactRootView) ((ViewGroup) legacy.getView()).getChildAt(0);
        assertEquals("RNRoot", plugins.getJSModuleName());
        // extraProps arrives URL-decoded and is passed on as the JSON text.
        assertEquals("{\"round\":3}", plugins.getAppProperties().getString("extraProps"));

        // Back to the default served data: the screen becomes a ReactNativeFragment whose root
        // runs the module named in the link.
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
        screen = open("calletro://presentRN?title=Scores&module_name=Scores&extraProps=%7B%22round%22%3A3%7D", activity(GenericSetFragmentActivity.class));
        assertTrue(content((FragmentActivity) screen, R.id.generic_set_fragment_frame) instanceof ReactNativeFragment);
        ReactRootView root = screen.findViewById(com.calletro.R.id.react_root_view);
        assertEquals("Scores", root.getJSModuleName());
        assertEquals("{\"round\":3}", root.getAppProperties().getString("extraProps"));
    }

    @Test
    public void pluginLinkReachesThePluginOfItsTypeAndIdentifierAfterTheScreensHooks() throws Exception {
        // Overlays the tabs variant and inserts two screens before search: promo, a live_scores
        // plugin with general settings, and hooked, whose hooks name promo.
        AppHost.serveOverlay(new File("stubs/data-variants/tabs"), "layouts/calletro-demo/1.0/layout.json", "\"id\": \"search\"",
                "\"id\": \"promo\", \"name\": \"Promo\", \"type\": \"live_scores\", \"general\": {\"promo\": \"tabs\"}, \"styles\": {}},"
                        + " {\"id\": \"hooked\", \"name\": \"Hooked\", \"type\": \"general_content\", \"hooks\": [{\"screen_id\": \"promo\"}]}, {\"id\": \"search\"");
        GenericMainFragmentActivity activity = main();
        // A link of type player does not reach the bottom tab bar, so after recreation home still
        // shows.
        UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://plugin?type=player&plugin_identifier=bottom_tab_bar&tabPosition=2");
        activity.recreate();
        AppHost.frames(activity, 1000);
        assertEquals("home", screen((FragmentActivity) AppHost.current()));

        // With type general the link reaches the tab bar. Opening hooked first runs its hook, so
        // promo shows, with promo's general settings in its extraProps.
        UrlSchemeUtil.handleInternalUrlScheme(AppHost.current(), "calletro://plugin?type=general&plugin_identifier=bottom_tab_bar&tabPosition=2&screenname=hooked");
        AppHost.frames(AppHost.current(), 1000);
        ReactRootView promo = AppHost.current().findViewById(com.calletro.R.id.react_root_view);
        assertTrue(promo.getAppProperties().getString("extraProps").contains("\"promo\":\"tabs\""));
        // After recreation the main screen shows about, where the link's tab choice leads.
        AppHost.current().recreate();
        AppHost.frames(AppHost.current(), 1000);
        assertEquals("about", screen((FragmentActivity) AppHost.current()));
    }

    @Test
    public void audioLinksHandTheAudioEntryToItsPlayer() throws Exception {
        String song = "http://127.0.0.1:8765/media/song.mp3";
        // audioPlaylist reads the Base64 feed in dsurl and hands the player only the mediaUrl
        // entry.
        assertEquals(Arrays.asList(song), streams(launch("calletro://audioPlaylist?mediaUrl=" + song + "&dsurl=" + b64(FEED), PLAYER)));
        // A dsurl of only Base64 padding ('==' once URL-decoded) names no usable feed, and no
        // player is asked for.
        assertNull(launch("calletro://audioPlaylist?mediaUrl=" + song + "&dsurl=%3D%3D", PLAYER));
        // audioPlayer needs no feed; the mediaUrl alone is played.
        assertEquals(Arrays.asList(song), streams(launch("calletro://audioPlayer?mediaUrl=" + song, PLAYER)));
    }

    @Test
    public void presentLayoutOpensAtomEntriesFeedsDataSourcesAndTheStoreFront() throws Exception {
        // atom_entry resolves dsid cat-latest to FEED, and item entry-1 supplies the title.
        Activity entry = open("calletro://presentlayout?dstype=atom_entry&dsid=cat-latest&item_id=entry-1&screenname=news", activity(GenericSetActivity.class));
        assertEquals("First story", args(entry).getString("screen_title"));
        assertEquals(FEED, args(entry).getString("source_id"));

        // atom_feed takes dsurl as a plain URL-encoded address, not Base64, and the title from the
        // link.
        Activity feed = open("calletro://presentlayout?dstype=atom_feed&dsurl=" + Uri.encode(FEED) + "&screenname=about&title=Latest", activity(GenericSetActivity.class));
        assertEquals(FEED, args(feed).getString("source_id"));
        assertEquals("Latest", args(feed).getString("screen_title"));
        Activity category = open("calletro://presentlayout?dstype=CATEGORY&dsid=cat-shows&screenname=news", activity(GenericSetActivity.class));
        // For a CATEGORY the source_id is the dsid itself.
        assertEquals("cat-shows", args(category).getString("source_id"));

        // subscription_root opens the store front rather than a set screen.
        Activity storeFront = open("calletro://presentlayout?screenname=subscription_root", activity(APStoreFrontActivity.class));
        AppHost.frames(storeFront, 100);
        // After frames run, the store front is still open and shows the configured title.
        assertFalse(storeFront.isFinishing());
        assertEquals("Go premium", text(storeFront, R.id.storefront_title));
    }

    @Test
    public void theScreenALaunchLinkOpensIsAboveTheMainScreen() throws Exception {
        AppHost.launch("calletro://category?item_id=cat-shows");
        // Read straight from the shadow queue rather than through started(), so that the order of
        // the starts can be checked.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        // The newest asked for is on top.
        assertTrue(activity(ShowComponentActivity.class).test(shadowOf(AppHost.app()).getNextStartedActivity()));
        assertTrue(MAIN.test(shadowOf(AppHost.app()).getNextStartedActivity()));

        // So does one started for a result that the launch screen doesn't wait for.
        AppHost.launch("calletro://presentlayout?screenname=subscription_root");
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        assertTrue(activity(APStoreFrontActivity.class).test(shadowOf(AppHost.app()).getNextStartedActivity()));
        assertTrue(MAIN.test(shadowOf(AppHost.app()).getNextStartedActivity()));
    }

    @Test
    public void itemLinksOpenTheCategoryThePlayerAndTheWebPage() throws Exception {
        // The category screen is open once one of its items, Premium Show, appears in the window.
        Activity category = open("calletro://category?item_id=cat-shows", activity(ShowComponentActivity.class));
        assertTrue(AppHost.settle(() -> AppHost.find(category.getWindow().getDecorView(), "Premium Show") != null));

        // A channel link plays that channel's stream.
        assertEquals(Arrays.asList("http://127.0.0.1:8765/media/channel1.mp4"), streams(launch("calletro://channel?item_id=ch-1", PLAYER)));
        // Without item_id a channel link plays nothing.
        assertNull(launch("calletro://channel", PLAYER));
        // skip_ads still plays the item, which has v7 as its only id.
        assertEquals(Arrays.asList("v7"), playables(launch("calletro://vod?item_id=v7&skip_ads=true", PLAYER)));

        // Without external, the page opens in GenericWebFragmentActivity, whose fragment view is a
        // WebView that loads the URL.
        Activity web = open("calletro://web?url=" + Uri.encode("http://calletro.example/page") + "&title=Page", activity(GenericWebFragmentActivity.class));
        WebView page = (WebView) content((FragmentActivity) web, R.id.generic_set_fragment_frame).getView();
        assertEquals("http://calletro.example/page", shadowOf(page).getLastLoadedUrl());
        // With external=true the URL goes to an implicit ACTION_VIEW intent, so the intent is
        // matched by action.
        Intent browser = launch("calletro://web?url=" + Uri.encode("http://calletro.example/page") + "&external=true", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("http://calletro.example/page", browser.getDataString());
    }
}
