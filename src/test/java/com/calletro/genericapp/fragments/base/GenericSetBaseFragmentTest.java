/*
 * Tests how UI-builder screens render and respond: component lists, grids, carousels, double
 * columns, headers, section pickers, tab swipes, refresh, the parent lock and React Native
 * components. It also checks the metadata ScreensManager parses. Each test launches through its
 * own main, which waits until a given text shows, then taps by id or text and reads the content
 * frame fragment's arguments or views. played reads the playable ids from the player intent the
 * app starts. serveChanged varies the data before launch, and the @After hook destroys activities
 * and serves the default data again, so no change outlasts its test.
 */
package com.calletro.genericapp.fragments.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.genericapp.ComponentMetadataUtils;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.mappers.PluginIdMapper;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.TabSwipeLayout;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class GenericSetBaseFragmentTest {

    private static final String LAYOUT = "layouts/calletro-demo/1.0/layout.json";

    @After
    public void serveDefaultData() throws Exception {
        AppHost.destroyActivities();
        AppLaunch.serveDefaultData();
    }

    /** Launches the app and follows it to its main screen, until the screen shows the text. */
    private static FragmentActivity main(String shown) throws Exception {
        // Clears queued started activities first, so the activity followed is this launch's main
        // screen. Tests that call main twice would otherwise follow a stale one.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        AppHost.launch(null);
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        FragmentActivity activity = (FragmentActivity) AppHost.followStartedActivity();
        assertTrue(shows(activity, shown));
        return activity;
    }

    private static boolean shows(Activity activity, String text) throws InterruptedException {
        // Each poll runs 50 ms of frames before searching, so async loads can finish between
        // checks.
        return AppHost.settle(() -> {
            AppHost.frames(activity, 50);
            return AppHost.find(activity.getWindow().getDecorView(), text) != null;
        });
    }

    private static View find(Activity activity, String idOrText) {
        return AppHost.find(activity.getWindow().getDecorView(), idOrText);
    }

    private static void tap(Activity activity, String idOrText) {
        AppHost.tap(find(activity, idOrText));
        AppHost.frames(activity, 500);
    }

    private static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void openFromMenu(FragmentActivity activity, String item) throws InterruptedException {
        ((com.calletro.genericapp.activities.base.GenericBaseFragmentActivity) activity).getContentConfigurator().openMenu();
        AppHost.frames(activity, 1000);
        tap(activity, item);
    }

    /** The ids of what the player the app started plays. */
    private static List<String> played() throws InterruptedException {
        // Waits for the app to start the player, then takes that intent off the queue and maps its
        // "playables" extra to ids.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        List<String> ids = new ArrayList<>();
        for (Object playable : (List<?>) shadowOf(AppHost.app()).getNextStartedActivity().getSerializableExtra("playables")) {
            ids.add(((Playable) playable).getPlayableId());
        }
        return ids;
    }

    @Test
    public void screenShowsItsComponentsAndACellOpensWhatItPointsTo() throws Exception {
        FragmentActivity activity = main("Show One");
        assertTrue(shows(activity, "Second clip"));
        ViewGroup components = screen(activity).getView().findViewById(R.id.components_container);
        // Home lists three components; the second, index 1, is a grid with two columns.
        assertEquals(3, components.getChildCount());
        RecyclerView grid = components.getChildAt(1).findViewById(R.id.listV);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tap(activity, "Second clip");
        assertEquals(Arrays.asList("entry-2"), played());
        tap(activity, "Show One");
        Fragment news = screen(activity);
        // The tapped cell has a category source, so it opens the news screen with that source's id
        // and type as arguments.
        assertEquals("news", news.getArguments().getString("ui_builder_screen_id"));
        assertEquals("cat-show-one", news.getArguments().getString("source_id"));
        assertEquals("CATEGORY", news.getArguments().getString("source_type"));
    }

    /** The title of the page the carousel shows. */
    private static String shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. If
            // none lines up, for example mid-scroll, this returns null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.cell_title)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void carouselShowsACellAPageAndATappedPageOpensItsEntry() throws Exception {
        FragmentActivity activity = main("Latest");
        openFromMenu(activity, "About");
        assertTrue(shows(activity, "Opening goal"));
        ViewPager pager = (ViewPager) find(activity, "carousel_pager");
        // A pager with zero height would show no page, so its height is checked first.
        assertTrue(pager.getHeight() > 0);
        assertEquals("Opening goal", shownPage(pager));

        // Item 1 is the second page; the frames let the scroll finish before the page is read.
        pager.setCurrentItem(1);
        AppHost.frames(activity, 1000);
        assertEquals("Best save", shownPage(pager));
        tap(activity, "Best save");
        assertEquals(Arrays.asList("highlight-2"), played());
    }

    @Test
    public void doubleColumnShowsItsCellsTwoARow() throws Exception {
        FragmentActivity activity = main("Latest");
        openFromMenu(activity, "About");
        assertTrue(shows(activity, "Pick four"));
        String[] titles = {"Pick one", "Pick two", "Pick three", "Pick four"};
        View[] cells = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each title's parent view is its cell, whose position is compared.
            cells[i] = (View) find(activity, titles[i]).getParent();
        }
        // Pairs 0/1 and 2/3 share a top, and row two is lower. Cells 0 and 2 share a left edge and
        // cell 1 lies further right, which gives two cells a row.
        assertEquals(cells[0].getTop(), cells[1].getTop());
        assertEquals(cells[2].getTop(), cells[3].getTop());
        assertTrue(cells[2].getTop() > cells[0].getTop());
        assertEquals(cells[0].getLeft(), cells[2].getLeft());
        assertTrue(cells[1].getLeft() > cells[0].getLeft());
    }

    @Test
    public void aComponentWhoseSourceFailsShowsItsEmptyText() throws Exception {
        // Points the feed component at a path the server does not serve. The component must show
        // its empty text and none of the feed's stories.
        AppHost.serveChanged(LAYOUT, "feeds%2Fdemo.json\", \"source_type\": \"ATOM_FEED\",\n", "feeds%2Fmissing.json\", \"source_type\": \"ATOM_FEED\",\n");
        FragmentActivity activity = main("Show One");
        assertTrue(shows(activity, "Nothing here yet"));
        assertNull(find(activity, "First story"));
    }

    @Test
    public void screenMetadataComesFromTheFamilyAndTheScreenJsonThroughTheAppsComponent() throws Exception {
        AppLaunch.toMainScreen();
        // Reads the parsed metadata straight from ScreensManager after launch, without going
        // through views.
        ComponentMetaData home = ScreensManager.getInstance().getScreenMetaData("home");
        assertEquals(ComponentMetaData.ComponentType.COMPOSITE_COMPONENT_LIST, home.getComponentType());
        assertEquals("component_composite", home.getComponentStyle().getComponentLayout());
        ComponentMetaData latest = home.getComponents().get(0);
        assertEquals("component_list", latest.getComponentStyle().getComponentLayout());
        assertEquals("cell_list", latest.getComponentStyle().getCellLayoutName());
        assertEquals("component_header", latest.getComponentStyle().getHeaderLayoutName());
        // The UI builder keeps web sources URL-encoded.
        assertEquals("http://127.0.0.1:8765/feeds/demo.json", latest.getDataSourceId());
        assertEquals("sections", latest.getHeader().getTargetScreen());
        ComponentMetaData shows = home.getComponents().get(1);
        assertEquals(2, shows.getComponentStyle().getColumns());
        assertEquals("cell_grid", shows.getComponentStyle().getCellLayoutName());
        assertEquals(ComponentMetaData.DataSourceType.CATEGORY, shows.getSourceType());

        ComponentMetaData news = ScreensManager.getInstance().getScreenMetaData("news");
        // The refresh rate of 30 is what the refresh test's 30-second idle relies on.
        assertEquals(30, news.getRefreshRate());
        assertTrue(news.isShowRefreshBubble());
        assertEquals(ComponentMetaData.ComponentType.TAB_SWIPE, ScreensManager.getInstance().getScreenMetaData("sections").getComponentType());
        assertTrue(ScreensManager.getInstance().getScreenMetaData("kids").isValidationLockEnabled());
    }

    @Test
    public void headerShowsItsMetadataAndFirstItemOpensItsTargetAndPlaysItsSource() throws Exception {
        FragmentActivity activity = main("All shows");
        View latest = (View) find(activity, "Latest").getParent();
        assertEquals(View.VISIBLE, latest.findViewById(R.id.tap_indication_image).getVisibility());
        // Only the header with a target shows the tap indication.
        assertEquals(View.GONE, ((View) find(activity, "All shows").getParent()).findViewById(R.id.tap_indication_image).getVisibility());
        // The header image loads asynchronously, so the test polls for its drawable.
        assertTrue(AppHost.settle(() -> ((ImageView) latest.findViewById(R.id.header_image)).getDrawable() != null));

        // The feed's article has no stream: only its clip plays.
        latest.findViewById(R.id.play_all_button).performClick();
        assertEquals(Arrays.asList("entry-2"), played());
        tap(activity, "Latest");
        // Tapping the header opens its target screen in the content frame with targeted_header
        // set.
        assertEquals("sections", screen(activity).getArguments().getString("ui_builder_screen_id"));
        assertTrue(screen(activity).getArguments().getBoolean("targeted_header"));

        // A header that takes no taps of its own opens its target in an activity of its own.
        activity.onBackPressed();
        assertTrue(shows(activity, "All shows"));
        tap(activity, "All shows");
        // The other header's target opens as a new activity, titled with that screen's title.
        Activity target = AppHost.followStartedActivity();
        assertTrue(shows(target, "Second clip"));
        assertEquals("Shows", ((TextView) target.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void sectionPickerLoadsTheChosenSectionAndTabSwipeShowsATabPerSection() throws Exception {
        FragmentActivity activity = main("Latest");
        openFromMenu(activity, "News");
        // Both the first section's content and the section tabs must be shown.
        assertTrue(shows(activity, "Second clip") && shows(activity, "Features"));
        TabLayout sections = activity.findViewById(R.id.tabLayout);
        assertEquals("Features", sections.getTabAt(1).getText().toString());
        // Choosing the second section loads its items and removes the first section's items.
        sections.getTabAt(1).select();
        assertTrue(shows(activity, "Third story"));
        assertNull(find(activity, "Second clip"));

        activity.onBackPressed();
        assertTrue(shows(activity, "Latest"));
        tap(activity, "Latest");
        TabLayout tabs = activity.findViewById(R.id.tab_swipe_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Headlines", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        AppHost.frames(activity, 1000);
        assertEquals(1, ((TabSwipeLayout) activity.findViewById(R.id.components_tab_swipe)).getSelectedIndex());
        // Child fragment 1 is the Features tab's page. Its content loads asynchronously, so the
        // test polls for it.
        Fragment features = screen(activity).getChildFragmentManager().getFragments().get(1);
        assertTrue(AppHost.settle(() -> AppHost.find(features.getView(), "Third story") != null));

        // Covered by another screen and back: a tab change still sets the banner, none for these tabs.
        AppHost.start(new Intent(AppHost.app(), Activity.class)).finish();
        // Brings the main screen back to the front after the covering activity finishes.
        AppHost.uncover();
        // The banner that the screen loads as it comes back shows first.
        AppHost.settle(() -> false, 1000);
        AppHost.frames(activity, 1000);
        // The tab change after returning is what sets the banner. These tabs have none, so the
        // banner must end gone.
        tabs.getTabAt(0).select();
        AppHost.frames(activity, 1000);
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void refreshTimerShowsTheBubbleThatRefreshesAndTheBrokerEventReloads() throws Exception {
        FragmentActivity activity = main("Latest");
        openFromMenu(activity, "News");
        assertTrue(shows(activity, "Second clip"));
        Fragment news = screen(activity);
        View before = news.getView();
        assertNull(find(activity, "New content"));
        // Idling the main looper for 30 seconds, the news screen's refresh rate, fires the timer
        // that shows the New content bubble.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(activity, "New content");
        // Tapping the bubble rebuilds the screen's view and hides the bubble.
        assertNotSame(before, news.getView());
        assertNull(find(activity, "New content"));

        AppHost.serveChanged("feeds/demo.json", "Second clip", "Breaking clip");
        // After the feed text changes, this broker notification type makes the screen reload,
        // which shows the changed title.
        APMessageBroker.getInstance().fireNotificationsByType(268435486, null);
        assertTrue(shows(activity, "Breaking clip"));
    }

    @Test
    public void lockedScreenOpensTheParentLockAndStaysOnlyWhenItIsPassed() throws Exception {
        FragmentActivity activity = main("Kids");
        tap(activity, "Kids");
        // Tapping the locked screen starts the parent lock for a result. The test starts that
        // intent itself.
        ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
        Activity lockActivity = AppHost.start(lock.intent);
        // A wrong code leaves the lock open. A right one finishes it with RESULT_OK, and the kids
        // screen then opens.
        AppLaunch.enterParentCode(lockActivity, false);
        assertFalse(lockActivity.isFinishing());
        AppLaunch.enterParentCode(lockActivity, true);
        assertEquals(Activity.RESULT_OK, shadowOf(lockActivity).getResultCode());
        AppHost.frames(activity, 500);
        assertEquals("kids", screen(activity).getArguments().getString("ui_builder_screen_id"));

        activity = main("Kids");
        tap(activity, "Kids");
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        // Delivers a cancelled result with the lock's request code straight to the fragment, so
        // home stays in the frame.
        screen(activity).onActivityResult(APParentLockControllerImp.PARENT_LOCK_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        AppHost.frames(activity, 500);
        assertEquals("home", screen(activity).getArguments().getString("ui_builder_screen_id"));
    }

    @Test
    public void reactNativeComponentsShowTheirPluginsViewWithTheEntryAndLegacyOnesRenderInTurn() throws Exception {
        FragmentActivity activity = main("Latest");
        // The match component shows its plugin's React view, with entry-1 in extraProps.
        ReactRootView single = (ReactRootView) find(activity, "react_root_view");
        assertEquals("MatchBox-ReactNative", single.getJSModuleName());
        assertTrue(single.getAppProperties().getString("extraProps").contains("\"id\":\"entry-1\""));

        // Destroys activities before changing the data, so the next launch reads the new account,
        // plugins and layout.
        AppHost.destroyActivities();
        // Template for a general React Native plugin entry. Three entries are prepended to the
        // plugin list: one with an empty bundle URL, one whose bundle is not served, and the match
        // plugin with the demo bundle.
        String plugin = "{\"identifier\": \"%s\", \"type\": \"general\", \"react_native\": true, \"react_bundle_url\": \"%s\"}, ";
        AppHost.serveChanged("accounts/calletro-demo.json", "\"feedback_email\"", "\"single_bundle_version\": \"\", \"feedback_email\"",
                "plugins/calletro-demo/1.0/plugin_configurations.json", "[", "[" + String.format(plugin, "standings", "")
                        + String.format(plugin, "live_ticker", "http://127.0.0.1:8765/react_native/missing.bundle")
                        + String.format(plugin, "MatchBox-ReactNative", "http://127.0.0.1:8765/react_native/calletro-demo/1.0.0/index.android.bundle"),
                LAYOUT, "{\"id\": \"match\"", "{\"id\": \"standings\", \"component_type\": \"STANDINGS\"}, "
                        + "{\"id\": \"ticker\", \"component_type\": \"LIVE_TICKER\"}, {\"id\": \"match\"");
        // The empty single_bundle_version and the standings and ticker components inserted before
        // match apply from this launch on.
        activity = main("Latest");
        Activity legacy = activity;
        assertTrue(AppHost.settle(() -> {
            AppHost.frames(legacy, 500);
            return find(legacy, "react_root_view") != null;
        }));
        ViewGroup components = screen(activity).getView().findViewById(R.id.components_container);
        // The standings and ticker containers, at indexes 2 and 3, stay empty. Match, at index 4,
        // renders as RNRoot with its entry.
        assertEquals(0, ((ViewGroup) components.getChildAt(2).findViewById(R.id.react_native_view_container)).getChildCount());
        assertEquals(0, ((ViewGroup) components.getChildAt(3).findViewById(R.id.react_native_view_container)).getChildCount());
        ReactRootView view = components.getChildAt(4).findViewById(R.id.react_root_view);
        assertEquals("RNRoot", view.getJSModuleName());
        assertTrue(view.getAppProperties().getString("extraProps").contains("\"id\":\"entry-1\""));

        // A component's plugin id does not depend on the device's language.
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, case conversion of "I" changes, so an id built with
        // locale-dependent casing would differ. The finally restores the locale for the tests that
        // follow.
        Locale.setDefault(new Locale("tr"));
        try {
            assertEquals("live_ticker", PluginIdMapper.INSTANCE.map(ComponentMetaData.ComponentType.LIVE_TICKER));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void lastIndexOfAComponentOfAnotherType() throws Exception {
        AppLaunch.toMainScreen();
        ArrayList<ComponentMetaData> home = ScreensManager.getInstance().getScreenMetaData("home").getComponents();
        // Returns the last index whose type differs, or null if none does. On home the last
        // non-MATCH_BOX is 1 and the last non-LIST is 2, so index 2 is a match box. Every
        // component on sections is a LIST, so the result there is null.
        assertEquals(Integer.valueOf(1), ComponentMetadataUtils.lastIndexNotTypeof(home, ComponentMetaData.ComponentType.MATCH_BOX));
        assertEquals(Integer.valueOf(2), ComponentMetadataUtils.lastIndexNotTypeof(home, ComponentMetaData.ComponentType.LIST));
        assertNull(ComponentMetadataUtils.lastIndexNotTypeof(ScreensManager.getInstance().getScreenMetaData("sections").getComponents(),
                ComponentMetaData.ComponentType.LIST));
    }
}
