/*
 * Checks the main activity built from served layout and account data: its toolbar in default,
 * legacy and plugin forms, the side menu and its taps, back navigation, the cast button, offline
 * handling and the state restored after recreation. Most tests first edit a served file through
 * AppHost.serveChanged, giving a path, a text to find and its replacement, then build the screen
 * with main(), so each test runs on the default data with one change. Taps, back presses and
 * screen names go through the helpers statically imported from MainScreens. After each test
 * MainScreens is reset and UrlSchemeUtil gets a fresh DefaultUrlSchemePolicy.
 */
package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.applicastertoolbar.CalletroToolbar;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.model.APCategory;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.liseners.BackNavigationFragmentI;
import com.calletro.zapproot.toolbar.ToolbarManager;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GenericMainFragmentActivityTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
        // The URL scheme policy is set globally and one test replaces it, so it is put back here.
        UrlSchemeUtil.setUrlSchemePolicy(new DefaultUrlSchemePolicy());
    }

    /** The account's extension set, as the app's server may set it. */
    private static String[] extension(String key, String value) {
        // Arguments for serveChanged: the account file, the text to find and its replacement,
        // which inserts the key before feedback_email. For example, key ui_builder_root_api with
        // value false gives "ui_builder_root_api": "false", "feedback_email".
        return new String[]{ACCOUNT, "\"feedback_email\"", "\"" + key + "\": \"" + value + "\", \"feedback_email\""};
    }

    private static boolean menuOpen(Activity activity) {
        // True when the drawer is open at the start edge.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private static List<String> menuItems(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Reads the row titles in order. Each row must hold a side_menu_item_title TextView.
        ViewGroup rows = activity.findViewById(R.id.side_menu_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.side_menu_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void mainScreenShowsToolbarSideMenuAndHomeScreen() throws Exception {
        // A nav item may come without assets, as News and Version do here.
        AppHost.serveChanged("layouts/calletro-demo/1.0/layout.json", "\"position\": 1, \"assets\": {},", "\"position\": 1,");
        GenericMainFragmentActivity activity = main();

        assertEquals("Home", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // All items are listed in position order, including those without assets.
        assertEquals(Arrays.asList("Home", "News", "More", "About", "Version", "Contact us", "Facebook", "Twitter", "Scores", "Story", "Match"), menuItems(activity));
        assertEquals("home", screen(activity));
    }

    @Test
    public void withoutAHomeScreenTheMainScreenStillHasItsToolbar() throws Exception {
        // Removing the home flag leaves the layout with no home screen.
        AppHost.serveChanged("layouts/calletro-demo/1.0/layout.json", "\"home\": true,", "");
        GenericMainFragmentActivity activity = main();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void theMainScreensCastButtonShowsWhileCastDevicesAreAvailable() throws Exception {
        GenericMainFragmentActivity activity = main();
        View castButton = activity.findViewById(R.id.media_route_button);
        // The button starts hidden and becomes visible as soon as the cast context reports
        // devices, with no further call.
        assertEquals(View.GONE, castButton.getVisibility());
        CastContext.getSharedInstance(activity).setDevicesAvailable(true);
        assertEquals(View.VISIBLE, castButton.getVisibility());
    }

    @Test
    public void sideMenuOpensItemsAndBackGoesThroughMenuStackDefaultItemThenFinishes() throws Exception {
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        // Tapping a menu item opens its screen and closes the menu.
        tap(activity, "News");
        assertEquals("news", screen(activity));
        assertFalse(menuOpen(activity));

        // Back from a menu item returns to home, the default item.
        back(activity);
        assertEquals("home", screen(activity));
        // Toolbar button 0 opens search. With the menu then open, back only closes the menu and
        // search stays.
        tapButton(activity, 0);
        openMenu(activity);
        back(activity);
        assertFalse(menuOpen(activity));
        assertEquals("search", screen(activity));
        // Further back presses lead to home, and the activity finishes after that.
        backThrough(activity, "home");
    }

    /**
     * Takes every back press by returning true, so the activity must neither pop this fragment nor
     * finish.
     */
    public static class BackTakingFragment extends Fragment implements BackNavigationFragmentI {
        @Override
        public boolean handlebBack() {
            return true;
        }
    }

    @Test
    public void searchFieldOpensSearchAndAScreenMayTakeBack() throws Exception {
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        // Focusing the menu's search field is enough to open search and close the menu.
        activity.findViewById(R.id.side_menu_search).requestFocus();
        AppHost.frames(activity, 1000);
        assertEquals("search", screen(activity));
        assertFalse(menuOpen(activity));

        Fragment fragment = new BackTakingFragment();
        // Presents the fragment directly in the content frame as a GENERIC_SET item.
        activity.getGenericAppFragmentManager().presentFragment(fragment, R.id.content_frame, false, NavigationMenuItem.Type.GENERIC_SET);
        AppHost.frames(activity, 1000);
        back(activity);
        // The fragment took the back press: it stays in the frame and the activity is not
        // finishing.
        assertEquals(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void legacyTwoLevelMenuLoadsChildrenWhenOpened() throws Exception {
        // Turns off ui_builder_root_api and makes the side menu a two-level menu from a collection
        // in the plugin configuration.
        String[] legacy = extension("ui_builder_root_api", "false");
        AppHost.serveChanged(legacy[0], legacy[1], legacy[2], "plugins/calletro-demo/1.0/plugin_configurations.json", "\"display-side-menu-search\"",
                "\"side-menu-ui-tag\": \"side_menu_collection\", \"side-menu-flavor\": \"two_level\", \"display-side-menu-search\"");
        GenericMainFragmentActivity activity = main();
        // Before the menu is opened only the top-level items show.
        assertEquals(Arrays.asList("Home", "Shows"), menuItems(activity));
        assertEquals("home", screen(activity));

        openMenu(activity);
        tap(activity, "Shows");
        // Children load after the tap, so wait until Show One appears.
        assertTrue(AppHost.settle(() -> menuItems(activity).contains("Show One")));
        tap(activity, "Show One");
        assertEquals("news", screen(activity));

        // A category's layout names its type.
        assertEquals(NavigationMenuItem.Type.PODCAST, new NavigationMenuItem(SerializationUtils.fromJson("{\"id\": \"talks\"}", APCategory.class), 0, "audio_podcast").type);
    }

    @Test
    public void defaultToolbarStylesButtonsHamburgerAndBackArrow() throws Exception {
        GenericMainFragmentActivity activity = main();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Default toolbar style, with a search button icon that is not the default button icon.
        assertEquals(0xFF283593, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) toolbar.findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(View.GONE, toolbar.findViewById(R.id.logo).getVisibility());
        assertEquals(2, toolbar.getMenu().size());
        ImageView search = (ImageView) toolbar.getMenu().getItem(0).getActionView();
        assertNotEquals(R.drawable.toolbar_default_button_icon, shadowOf(search.getDrawable()).getCreatedFromResId());
        // Data loaded for the screen sets the toolbar title to the feed's title.
        activity.onGenericSetDataLoaded(SerializationUtils.fromJson("{\"title\": \"Top stories\"}", APAtomFeed.class));
        AppHost.frames(activity, 100);
        assertEquals("Top stories", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());

        // On home the action icon toggles the menu. On another screen it first goes back to home,
        // and a second tap opens the menu.
        tap(activity, "action_icon");
        assertTrue(menuOpen(activity));
        tap(activity, "action_icon");
        assertFalse(menuOpen(activity));

        tapButton(activity, 0);
        assertEquals("search", screen(activity));
        tap(activity, "action_icon");
        assertEquals("home", screen(activity));
        tap(activity, "action_icon");
        assertTrue(menuOpen(activity));
    }

    @Test
    public void toolbarRebuiltAndPlacedForTheNextScreensNavBar() throws Exception {
        GenericMainFragmentActivity activity = main();
        View drawer = activity.findViewById(R.id.drawer_layout);
        // On home the drawer is placed below the toolbar.
        assertEquals(R.id.toolbar, ((RelativeLayout.LayoutParams) drawer.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        tapButton(activity, 1);
        assertEquals("settings", screen(activity));
        // The settings screen hides the toolbar.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        back(activity);
        openMenu(activity);
        activity.findViewById(R.id.side_menu_search).requestFocus();
        AppHost.frames(activity, 1000);
        // From a screen without a nav bar of its own to one with another plugin.
        openMenu(activity);
        tap(activity, "News");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // For News the BELOW rule is 0, so the drawer no longer sits under the toolbar, and the
        // toolbar shows a logo instead of a title.
        assertEquals(0, ((RelativeLayout.LayoutParams) drawer.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.logo).getVisibility());
        assertEquals(View.GONE, toolbar.findViewById(R.id.title).getVisibility());
        assertEquals(0x80C62828, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void legacyToolbarHasItsLayoutAndThePreloadedCollectionsButtons() throws Exception {
        // Turns off the navigation bar API in the account, which gives the legacy toolbar.
        AppHost.serveChanged(ACCOUNT, "\"feedback_email\"", "\"ui_builder_navigation_bar_api\": \"false\", \"feedback_email\"");
        GenericMainFragmentActivity activity = main();
        // The legacy nav bar holders are stored in preferences, and they include Live.
        assertTrue(PreferenceUtil.getInstance().getStringPref("legacy_primary_nav_bar_holders", "").contains("Live"));
        ActionMenuView buttons = activity.findViewById(R.id.action_menu_view);
        assertEquals(2, buttons.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_icon_container).getVisibility());

        // The first legacy button opens news, and the toolbar keeps the app's toolbar_background
        // color.
        buttons.getMenu().getItem(0).getActionView().performClick();
        AppHost.frames(activity, 1000);
        assertEquals("news", screen(activity));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getResources().getColor(R.color.toolbar_background), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void calletroToolbarBuildsTheToolbarOfTheScreenWhoseNavBarNamesIt() throws Exception {
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        tap(activity, "About");

        // About's nav bar names the CalletroToolbar plugin, which is registered under the screen
        // id about.
        assertTrue(ToolbarManager.getInstance().getPlugin("about") instanceof CalletroToolbar);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        assertEquals("About", title.getText().toString());
        assertEquals(0xFFFFEB3B, title.getCurrentTextColor());
        assertEquals(0xFF00796B, ((ColorDrawable) toolbar.getBackground()).getColor());
        // The plugin centers the title and logo and shows a single menu item.
        assertEquals(Gravity.CENTER, ((Toolbar.LayoutParams) toolbar.findViewById(R.id.title_and_logo_container).getLayoutParams()).gravity);
        assertEquals(1, toolbar.getMenu().size());
    }

    @Test
    public void offlineScreenTakesTheScreensPlaceUntilTheConnectionReturns() throws Exception {
        launch();
        shadowOf(AppHost.app()).clearNextStartedActivities();
        List<String> links = new ArrayList<>();
        // Treats every scheme as special and records the URL instead of opening it. add returns
        // true, which reports the link as handled.
        UrlSchemeUtil.setUrlSchemePolicy(new DefaultUrlSchemePolicy() {
            @Override
            public boolean isSpecialUrlScheme(String action) {
                return true;
            }

            @Override
            public boolean handleSpecialScheme(Context context, String url) {
                return links.add(url);
            }
        });
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app offline before the main screen is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        GenericMainFragmentActivity activity = main();
        assertEquals("offline", screen(activity));
        // No menu item holds the offline home, so it opens through the app's URL scheme.
        assertEquals(Arrays.asList("calletro://present?screen_id=offline_home"), links);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network alone is not enough. The connectivity broadcast makes the activity
        // react, and a new activity takes over, so the current one is checked.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.frames(activity, 1000);
        assertEquals("home", screen((FragmentActivity) AppHost.current()));
        // Only the recreated activity listens to the connection; the one that left does no more.
        assertEquals(1, shadowOf(AppHost.app()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver.getClass().getName().endsWith("$ConnectivityReceiver")).count());
    }

    @Test
    public void selectedItemSurvivesRecreation() throws Exception {
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        tap(activity, "News");

        // Saved, parcelled and restored as when Android recreates the activity in a new process.
        Bundle state = new Bundle();
        // The state is written to a Parcel and read back, so only what survives parcelling is
        // restored.
        activity.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        AppHost.destroyActivities();
        // The test's class loader lets custom Parcelable values in the bundle be read back. setup
        // restores the activity from that bundle.
        FragmentActivity recreated = Robolectric.buildActivity(GenericMainFragmentActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        AppHost.frames(recreated, 1000);
        assertEquals("news", screen(recreated));
    }
}
