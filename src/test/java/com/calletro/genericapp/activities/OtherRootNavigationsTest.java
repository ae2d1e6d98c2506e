/*
 * Tests the root navigations other than the side menu: a two-sided top bar, TV browse rows and a
 * bottom tab bar. Each variant is chosen by serving a data-variant directory over the default
 * content before MainScreens.main launches the app. Each test checks the starting screen, then
 * acts through the toolbar, tabs, links or scrolls. Tests that use the back stack walk it with
 * backThrough to check its order and that the activity finally finishes. The @After hook clears
 * activities, data and the toolbar singleton, so one test's overlay does not leak into the next.
 */
package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.CoordinatorLayout;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.Row;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calletro.bottomtabbar.BottomBar;
import com.calletro.bottomtabbar.BottomBarTab;
import com.calletro.genericapp.R;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.AppHost;

/**
 * The root navigations other than the side menu, each picked by the menu navigation of a data
 * variant (stubs/data-variants).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherRootNavigationsTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
    }

    @Test
    public void twoSidedTopBarOpensTheInitialScreenAndStacksPushedOnes() throws Exception {
        // The overlay has to be served before main launches, because the app reads its navigation
        // while it loads.
        AppHost.serveOverlay(new File("stubs/data-variants/two-sided"));
        GenericMainFragmentActivity activity = main();
        assertEquals("home", screen(activity));
        // The two-sided bar has no toggleable menu, unlike the side-menu root.
        assertFalse(activity.getContentConfigurator().hasToggleableMenu());

        // Buttons 0 and 1 push search and then settings. backThrough then expects search, then
        // home, then the activity finishing.
        tapButton(activity, 0);
        tapButton(activity, 1);
        assertEquals("settings", screen(activity));
        backThrough(activity, "search", "home");
    }

    @Test
    public void tvBrowseRowsShowOneRowPerItemAndTheChosenRowsScreenWithItsCells() throws Exception {
        AppHost.serveOverlay(new File("stubs/data-variants/tv"));
        GenericMainFragmentActivity activity = main();
        // BrowseFragment is a platform fragment, so it is found through getFragmentManager, not
        // through the support manager that screen() uses.
        BrowseFragment rows = (BrowseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // One row per item; index 1 is the row whose header is "News".
        assertEquals(3, rows.getAdapter().size());
        assertEquals("News", ((Row) rows.getAdapter().get(1)).getHeaderItem().getName());

        tap(activity, "News");
        // Tapping the row header loads its screen into the browse fragment's main fragment
        // asynchronously, so the test polls until one of its cells appears.
        assertTrue(AppHost.settle(() -> AppHost.find(rows.getMainFragment().getView(), "Second clip") != null));
    }

    private static final File TABS = new File("stubs/data-variants/tabs");

    private static List<String> tabs(BottomBar bar) {
        // Reads tab titles in child order, which is their order on screen. This checks both the
        // order and the right-to-left reversal.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((BottomBarTab) bar.getChildAt(i)).getTitleView().getText().toString());
        }
        return titles;
    }

    @Test
    public void bottomTabBarOpensTabsScreensAndBackGoesThroughStackFirstTabThenFinishes() throws Exception {
        AppHost.serveOverlay(TABS);
        GenericMainFragmentActivity activity = main();
        assertEquals(Arrays.asList("Home", "News", "About"), tabs(activity.findViewById(R.id.bottom_bar)));
        assertEquals("home", screen(activity));

        tap(activity, "News");
        assertEquals("news", screen(activity));
        // Back from a non-first tab returns to the first tab's screen instead of finishing.
        back(activity);
        assertEquals("home", screen(activity));
        tapButton(activity, 0);
        assertEquals("search", screen(activity));
        // Search was pushed on home, so back returns to home and then finishes.
        backThrough(activity, "home");
    }

    @Test
    public void aCastNavItemPutsTheCastPluginsButtonInTheToolbar() throws Exception {
        AppHost.serveOverlay(TABS);
        GenericMainFragmentActivity activity = main();
        // Toolbar item 2 is the cast nav item. Its action view must be a MediaRouteButton
        // registered with the shared CastContext.
        View castButton = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(2).getActionView();
        assertTrue(castButton instanceof MediaRouteButton);
        assertTrue(CastContext.getSharedInstance(activity).getMediaRouteButtons().contains(castButton));
    }

    @Test
    public void tabPositionLinkAndRecreationKeepTheChosenTabAndBackStillReturnsHome() throws Exception {
        AppHost.serveOverlay(TABS);
        GenericMainFragmentActivity activity = main();
        tap(activity, "News");
        // The recreated activity is a new instance, so the screen is read from AppHost.current()
        // rather than from the old reference.
        activity.recreate();
        AppHost.frames(activity, 1000);
        assertEquals("news", screen((FragmentActivity) AppHost.current()));

        Map<String, String> link = new HashMap<>();
        link.put("tabPosition", "2");
        // The bottom_tab_bar scheme link with tabPosition "2" picks the third tab, About, which
        // shows after the next recreation.
        PluginManager.getInstance().handlePluginScheme(activity, Plugin.Type.GENERAL, "bottom_tab_bar", link);
        AppHost.current().recreate();
        AppHost.frames(activity, 1000);
        assertEquals("about", screen((FragmentActivity) AppHost.current()));
        // Even after the link, back goes to home first and then finishes.
        backThrough(AppHost.current(), "home");
    }

    @Test
    public void rightToLeftTabsAreReversedOnceAndTheShyBarHidesOnScroll() throws Exception {
        // Replaces the shy-bar flag's text with itself plus side-menu-rtl, which adds the
        // right-to-left setting to the plugin configuration.
        AppHost.serveOverlay(TABS, "plugins/calletro-demo/1.0/plugin_configurations.json", "\"tab_bar_behavior_shy\": \"true\"",
                "\"tab_bar_behavior_shy\": \"true\", \"side-menu-rtl\": \"true\"");
        GenericMainFragmentActivity activity = main();
        BottomBar bar = activity.findViewById(R.id.bottom_bar);
        // Right-to-left reverses the tabs exactly once; a second reversal would restore Home,
        // News, About. The selected screen is still home.
        assertEquals(Arrays.asList("About", "News", "Home"), tabs(bar));
        assertEquals("home", screen(activity));

        CoordinatorLayout.Behavior<BottomBar> behavior = ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        CoordinatorLayout coordinator = (CoordinatorLayout) bar.getParent();
        // Gives the behavior a pre-scroll of dy -10 and then dy +10. After the frames run, the bar
        // is expected to sit translated down by its full height, within 0.5 px.
        behavior.onNestedPreScroll(coordinator, bar, coordinator, 0, -10, new int[2]);
        behavior.onNestedPreScroll(coordinator, bar, coordinator, 0, 10, new int[2]);
        AppHost.frames(activity, 1000);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5);
    }
}
