/*
 * Drives a TV root activity whose navigation items become rows of a leanback BrowseFragment.
 * setConfiguration fills SideMenu settings and falls back to a default UI tag; preloadContent
 * requests that tag plus a fixed home collection tag and, when loading finishes, keeps only the
 * side-menu-tagged result. The anonymous configurator inflates nothing: configureContent
 * optionally swaps in root API items, finds the BrowseFragment already in content_frame and adds
 * one page row per item, while the menu, toolbar, fragment and back methods do nothing.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.APHeaderItem;
import com.calletro.zapproot.datatype.APPageRow;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;
import com.calletro.zapproot.root_managers.interfaces.TvNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TvBrowseManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener, TvNavigation {
    private TvSideMenuConfig configHolder;
    /**
     * Source of the browse rows; filled from saved state, from the loader results, or from
     * navigationDataManager when the UI builder root API is enabled.
     */
    protected List<NavigationMenuItem> navigationMenuItems;

    /**
     * Used when the configuration has no side menu UI tag, or an empty one.
     */
    private String defaultSideMenuUiTag = "tv_menu_collection";
    /**
     * Recreated and attached to the browse fragment each time populateRows runs.
     */
    ArrayObjectAdapter rowsAdapter;

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        navigationMenuItems = savedInstanceState.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        navigationMenuItems = savedInstanceState.getParcelableArrayList("HOME_COLLECTION_DATA_TAG");
    }

    @Override
    public void saveState(Bundle outState) {
        // Both keys are written from the same list.
        outState.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<>(navigationMenuItems));
        outState.putParcelableArrayList("HOME_COLLECTION_DATA_TAG", new ArrayList<>(navigationMenuItems));
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        configHolder = new TvSideMenuConfig();
        configHolder.sideMenuSettings.uiTag = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
        if (StringUtil.isEmpty(configHolder.sideMenuSettings.uiTag)) {
            configHolder.sideMenuSettings.uiTag = defaultSideMenuUiTag;
        }
        configHolder.sideMenuSettings.enableSearch = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH));
        configHolder.sideMenuSettings.showIcons = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_SHOW_ICONS));
        configHolder.sideMenuSettings.rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
    }

    @Override
    public void preloadContent(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        if(configHolder.sideMenuSettings.uiTag != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(configHolder.sideMenuSettings.uiTag,
                    "SIDE_MENU_DATA_TAG"));
        }
        // The fixed home collection constant is sent as a UI tag, making this a second request
        // alongside the side menu one.
        navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(ConfigurationKeys.HOME_COLLECTION_UI_TAG,
                "HOME_COLLECTION_DATA_TAG"));
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @SuppressWarnings("WeakerAccess")
    protected void updateNavigationMenuItemsIfRootApiIsEnabled(Activity activity) {
        if(AppData.isUiBuilderRootApiEnabled()){
            navigationMenuItems = navigationDataManager.getNavigationMenuItemList(activity);
        }
    }

    @Override
    public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener) {
        return new ContentConfigurator(activity, navigationListener) {
            @Override
            public int getContentViewResourceId() {
                // Returns 0, so no content view resource is supplied; configureContent instead
                // fetches the fragment in content_frame through the platform fragment manager and
                // casts it to BrowseFragment.
                return 0;
            }

            @Override
            public void configureContent(Activity activity, boolean displayExpanded, FragmentManager mFragmentManager, LayoutInflater inflater, View root, NavigationMenuItem.Type selectedType, String screenId) {
                updateNavigationMenuItemsIfRootApiIsEnabled(activity);
                BrowseFragment browseFragment = (BrowseFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
                populateRows(browseFragment);
            }

            private void populateRows(BrowseFragment browseFragment) {
                ListRowPresenter rowPresenter = new ListRowPresenter();
                rowsAdapter = new ArrayObjectAdapter(rowPresenter);
                browseFragment.setAdapter(rowsAdapter);

                for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
                    APHeaderItem header;
                    // With several items each header is built from its item; a single item gets a
                    // header with empty text that still carries the item, so three items give
                    // three titled rows and one item gives one row with a blank header.
                    if(navigationMenuItems.size() > 1) {
                        header = new APHeaderItem(navigationMenuItem);
                    } else {
                        header = createHeaderItem(navigationMenuItem);
                    }

                    APPageRow pageRow = new APPageRow(header, navigationMenuItem);
                    rowsAdapter.add(pageRow);
                }
            }

            private APHeaderItem createHeaderItem(NavigationMenuItem navigationMenuItem) {
                APHeaderItem header = new APHeaderItem("");
                header.setNavigationMenuItem(navigationMenuItem);
                return header;
            }

            @Override
            public void addFragment(Fragment replaceFragment, int container, boolean addToBackStack, boolean replace, NavigationMenuItem.Type selectedType) {
                //not used for Tv
            }

            @Override
            public void openMenu() {
                //no menu for Tv
            }

            @Override
            public void closeMenu() {
                //no menu for Tv
            }

            @Override
            public boolean isMenuOpen() {
                //no menu for Tv
                return false;
            }

            @Override
            public void handleBackPress(String screenId) {
            }

            @Override
            public void handleToolbarPlacement(Activity activity, String screenId) {
                //no toolbar for Tv
            }

            @Override
            public boolean hasToggleableMenu() {
                // Unlike the drawer version, this reports no toggleable menu, matching the no-op
                // open and close methods.
                return false;
            }
        };
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        // Only the side-menu-tagged result is stored; if several share that tag, the last one
        // wins.
        for (NavigationDataLoadingSynchronizer.Result result: results){
            if (result.dataTag.equals("SIDE_MENU_DATA_TAG")){
                navigationMenuItems = result.navigationMenuItems;
            }
        }
        // Cleared on both outcomes, so the next preloadContent call builds a new synchronizer.
        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(exception);
    }


    /**
     * Logs the "Menu: Open Menu" event whenever a headers transition stops, whether the headers
     * were shown or hidden.
     */
    public static class BrowseTransitionListener extends BrowseFragment.BrowseTransitionListener {
        @Override
        public void onHeadersTransitionStart(boolean withHeaders) { }

        @Override
        public void onHeadersTransitionStop(boolean withHeaders) {
            AnalyticsAgentUtil.logEvent("Menu: Open Menu");
        }
    }

    /**
     * Wraps the SideMenu.Settings that setConfiguration fills.
     */
    private class TvSideMenuConfig {
        public SideMenu.Settings sideMenuSettings = new SideMenu.Settings();
    }

    public interface ConfigurationKeys {
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
        String SIDE_MENU_DISPLAY_SEARCH = "display-side-menu-search";
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";
        /**
         * Not read from the configuration map; preloadContent sends it directly as the UI tag for
         * the home collection request.
         */
        String HOME_COLLECTION_UI_TAG = "tv_home_collection";
    }

}
