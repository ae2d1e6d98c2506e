/*
 * Shows the app's root navigation as a bottom tab bar driven by a loaded menu collection.
 * setConfiguration turns a string map into bar settings, and it must run before preloadContent and
 * the content configurator, which read those settings. preloadContent loads the menu items through
 * a synchronizer; the finish callback keeps at most five of them, applies icons and reports the
 * preload as ready. The inner configurator then builds the bar once into the activity's layout,
 * picks the starting tab and handles fragment changes, back presses and toolbar placement.
 * menuItems, tabPosition and tabSelectionPending are shared by the outer and inner classes;
 * handlePluginScheme feeds tabPosition, and the configurator consumes it.
 */
package com.calletro.bottomtabbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calletro.bottomtabbar.lookup.BottomTabBarInitializer;
import com.calletro.bottomtabbar.lookup.NavigationItemLocator;
import com.calletro.bottomtabbar.json.BottomTabJsonExtractor;
import com.calletro.bottomtabbar.style.TabItemStyle;
import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.util.APConnectivity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.helpers.NavigationMenuItemChildrenLoader;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.toolbar.ToolbarManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomTabBarRootActivityManager extends RootActivityManager implements PluginSchemeI,
    NavigationDataLoadingSynchronizer.Listener
{
    /**
     * Image tag used by applyItemIcons to look up each item's icon URL; while it stays null,
     * loaded icons are left as they are.
     */
    private String itemImageTag = null;
    /**
     * Replaced on every setConfiguration call; most other methods dereference it, so
     * setConfiguration has to come first.
     */
    private BottomTabConfigHolder config;
    /**
     * Holds at most five items after loading, though configureContent may replace the list with
     * the UI builder's own list, and that list is not trimmed.
     */
    private List<NavigationMenuItem> menuItems;
    /**
     * Requested tab from handlePluginScheme; it is set to null once resolveStartMenuItem runs or
     * once updateBottomBar finds a matching item.
     */
    private String tabPosition = null;
    /**
     * True only after handlePluginScheme got a position that resolves to a valid index; it makes
     * onActivityStart rebuild on first launch even when the bar already exists.
     */
    private boolean tabSelectionPending = false;
    /**
     * Fragment argument key that addFragment reads for the screen id when no menu item is current;
     * it is protected so subclasses can swap it.
     */
    protected String screenIdArgumentKey = "ui_builder_screen_id";

    /**
     * Keys looked up in the map given to setConfiguration; the two side-menu tag values also serve
     * directly as collection names in resolveSideMenuCollection.
     */
    public static interface ConfigurationKeys
    {
        String SIDE_MENU_RTL = "side-menu-rtl";
        String MENU_UITAG = "side_menu_collection";
        String MENU_UITAG_ANDROID = "side_menu_collection_android";
        String BOTTOM_BAR_SHY = "tab_bar_behavior_shy";
        String BOTTOM_BAR_TRANSLUCENT = "tab_bar_is_translucent";
        String BOTTOM_BAR_COLOR = "tab_bar_tint_color";
        String BOTTOM_BAR_TEXT_HIDDEN = "tab_bar_item_text_hidden";
        String BOTTOM_BAR_TEXT_VERTICAL_OFFSET = "tab_bar_item_title_vertical_offset";
        String BOTTOM_BAR_DATASOURCE = "collection_datasource";
        String BOTTOM_BAR_ICON = "tab_bar_item_image_tag";
        String BOTTOM_BAR_POSITIONING = "tab_bar_item_positioning";
        String BOTTOM_BAR_STYLE_INACTIVE = "tab_bar_item_style_unselected";
        String BOTTOM_BAR_STYLE_ACTIVE = "tab_bar_item_style_selected";
        String FORCE_IN_FRAGMENT_NAVIGATION = "force_in_fragment_navigation";
    }

    @Override
    public boolean shouldForceInFragmentNavigation()
    {
        // Reflects FORCE_IN_FRAGMENT_NAVIGATION when that key was given; otherwise it keeps
        // BottomBarConfig's default.
        return config.settings.enabled;
    }

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState)
    {
        // Reads the same tag that saveState writes; nothing is written when menuItems was null, so
        // this can yield null.
        menuItems = savedInstanceState.getParcelableArrayList("SIDE_MENU_DATA_TAG");
        super.restoreNavigationDataState(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState)
    {
        if (menuItems != null)
        {
            // Copied into an ArrayList because putParcelableArrayList requires one and menuItems
            // may be a subList view; super.saveState runs only inside this branch.
            outState.putParcelableArrayList("SIDE_MENU_DATA_TAG", new ArrayList<NavigationMenuItem>(menuItems));
            super.saveState(outState);
        }
    }

    @Override
    public void setConfiguration(Map<String, String> configuration)
    {
        // A fresh holder means settings from an earlier call are dropped; the guarded keys below
        // leave BottomBarConfig defaults in place when absent.
        config = new BottomTabConfigHolder();

        String menuDatasource = configuration.get(ConfigurationKeys.BOTTOM_BAR_DATASOURCE);
        // A non-empty datasource wins over the side-menu tags; see resolveSideMenuCollection.
        config.settings.name = resolveSideMenuCollection(menuDatasource);
        // Unlike the settings below, rtl is parsed without a null check, so
        // StringUtil.booleanValue receives null when the key is missing.
        config.settings.rtl = StringUtil.booleanValue(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));

        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_SHY) != null)
        {
            config.settings.shyBehavior = StringUtil.booleanValue(configuration.get(ConfigurationKeys.BOTTOM_BAR_SHY));
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_TRANSLUCENT) != null)
        {
            config.settings.translucent = StringUtil.booleanValue(configuration.get(ConfigurationKeys.BOTTOM_BAR_TRANSLUCENT));
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_COLOR) != null)
        {
            config.settings.backgroundColor = configuration.get(ConfigurationKeys.BOTTOM_BAR_COLOR);
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_ICON) != null)
        {
            itemImageTag = configuration.get(ConfigurationKeys.BOTTOM_BAR_ICON);
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_TEXT_VERTICAL_OFFSET) != null)
        {
            try
            {
                // A value such as "12" becomes 12; a non-numeric value is logged and the offset
                // keeps its previous value.
                config.settings.textVerticalOffset = Integer.parseInt(configuration.get(ConfigurationKeys.BOTTOM_BAR_TEXT_VERTICAL_OFFSET));
            }
            catch (NumberFormatException formatException)
            {
                Log.e(getClass().getSimpleName(), formatException.getMessage());
            }
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_TEXT_HIDDEN) != null)
        {
            config.settings.textHidden = StringUtil.booleanValue(configuration.get(ConfigurationKeys.BOTTOM_BAR_TEXT_HIDDEN));
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_STYLE_INACTIVE) != null)
        {
            // The active style is read only inside this branch, so an active style given without
            // an inactive one is ignored.
            config.settings.inactiveStyle = new TabItemStyle(configuration.get(ConfigurationKeys.BOTTOM_BAR_STYLE_INACTIVE));

            if (configuration.get(ConfigurationKeys.BOTTOM_BAR_STYLE_ACTIVE) != null)
            {
                config.settings.activeStyle = new TabItemStyle(configuration.get(ConfigurationKeys.BOTTOM_BAR_STYLE_ACTIVE));
            }
        }
        if (configuration.get(ConfigurationKeys.BOTTOM_BAR_POSITIONING) != null)
        {
            try
            {
                // "1" maps to FILL, "2" to CENTERED, and any other integer such as "0" or "7" to
                // AUTOMATIC; non-numeric text is logged and the mode stays unchanged.
                switch (Integer.parseInt(configuration.get(ConfigurationKeys.BOTTOM_BAR_POSITIONING)))
                {
                    case 1:
                        config.settings.positioningMode = BottomBar.ItemPositioningMode.FILL;
                        break;
                    case 2:
                        config.settings.positioningMode = BottomBar.ItemPositioningMode.CENTERED;
                        break;
                    default:
                        config.settings.positioningMode = BottomBar.ItemPositioningMode.AUTOMATIC;
                }
            }
            catch (NumberFormatException formatException)
            {
                Log.e(getClass().getSimpleName(), formatException.getMessage());
            }
        }
        if (configuration.get(ConfigurationKeys.FORCE_IN_FRAGMENT_NAVIGATION) != null)
        {
            config.settings.enabled = StringUtil.booleanValue(configuration.get(ConfigurationKeys.FORCE_IN_FRAGMENT_NAVIGATION));
        }
    }

    @Override
    public void preloadContent(PreloadListener preloadListener)
    {
        // Stored so that one of the two synchronizer callbacks below can report success or failure
        // back to it.
        this.preloadListener = preloadListener;
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();

        if (config.settings.name != null)
        {
            // The "SIDE_MENU_DATA_TAG" tag is the one onAllNavigationDataLoadingFinished matches
            // when picking out the menu result.
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(config.settings.name, "SIDE_MENU_DATA_TAG"));
        }

        // Completion arrives through onAllNavigationDataLoadingFinished or
        // onNavigationDataLoadingFailure on this object.
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener)
    {
        return new BottomTabContentConfigurator(activity, navigationListener);
    }

    /**
     * A non-static inner class, so it reads and writes the outer menuItems, tabPosition,
     * tabSelectionPending and config directly.
     */
    private class BottomTabContentConfigurator extends ContentConfigurator implements NavigationProvider.Listener
    {
        /**
         * Created once by updateBottomBar and null until then; back handling and refreshes check
         * it before use.
         */
        private BottomBarNavigationProvider bottomBarNavigator;
        private FragmentManager fragmentManager;
        /**
         * Holds the ViewStub the bar inflates into; if it is null, updateBottomBar never builds
         * the bar.
         */
        private FrameLayout drawerLayout;

        //           indicates whether current BB configuration is already applied
        private boolean bottomBarCreated = false;
        //            indicates if fragment transaction didn't go through
        boolean commitFailed = false;

        public BottomTabContentConfigurator(Activity activity, NavigationListener navigationListener)
        {
            super(activity, navigationListener);
        }

        @Override
        public int getContentViewResourceId()
        {
            return R.layout.bottom_navigation_layout;
        }

        @Override
        public void configureContent(Activity activity,
                                     boolean firstLaunch,
                                     FragmentManager fragmentManager,
                                     LayoutInflater layoutInflater,
                                     View contentView,
                                     NavigationMenuItem.Type startupScreenType,
                                     String startupScreenId)
        {
            this.fragmentManager = fragmentManager;
            drawerLayout = (FrameLayout) contentView.findViewById(R.id.drawer_layout);

            // Without the "isBottomMenuConfigured" extra the created flag is cleared.
            // updateBottomBar still builds only while bottomBarNavigator is null.
            if (bottomBarCreated && !activity.getIntent().getBooleanExtra("isBottomMenuConfigured", false))
            {
                bottomBarCreated = false;
            }

            if(AppData.isUiBuilderRootApiEnabled()){
                // The UI builder path replaces the preloaded items and style, then builds the bar
                // right away through onConfigurationChanged instead of waiting for
                // onActivityStart.
                menuItems = navigationDataManager.getNavigationMenuItemList(activity);
                applyStyleFromJson(navigationDataManager.getMenuStyle());

                // Update tab positions, etc.
                onConfigurationChanged(activity, firstLaunch, null);

                // Runs after the bar is built, with the offline home screen id and the current
                // items.
                new BottomTabBarInitializer(firstLaunch,homeOfflineScreenId(),menuItems).apply(activity);
            }
            // The toolbar action button for the startup screen is set before placement, which then
            // depends on the same screen id.
            ToolbarManager.getInstance().getPlugin(startupScreenId).setActionButton(activity, this.fragmentManager,this);
            handleToolbarPlacement(activity, startupScreenId);
        }

        public void applyStyleFromJson(JsonObject menuStyle) {
            // Overwrites these six settings from the JSON style, replacing any values from
            // setConfiguration; shy, translucent, rtl and enabled keep their earlier values.
            config.settings.backgroundColor = BottomTabJsonExtractor.extractTintColorString(menuStyle);
            config.settings.textVerticalOffset = BottomTabJsonExtractor.extractTitleVerticalOffset(menuStyle);
            config.settings.positioningMode = BottomTabJsonExtractor.extractPositioningMode(menuStyle);
            config.settings.inactiveStyle = BottomTabJsonExtractor.extractInactiveStyle(menuStyle);
            config.settings.activeStyle = BottomTabJsonExtractor.extractActiveStyle(menuStyle);
            config.settings.textHidden = BottomTabJsonExtractor.extractShouldHideTitles(menuStyle);
        }

        @Override
        public void onActivityStart(Activity activity, boolean firstLaunch)
        {
            // Rebuild on first launch if the menu isn't created yet or a tab selection is pending, or after a failed commit.
            if ((firstLaunch && (!bottomBarCreated || tabSelectionPending)) || commitFailed)
            {
                updateBottomBar(activity, firstLaunch);
                refreshBottomBar(activity);
                // Cleared after the rebuild so later starts do not rebuild again unless another
                // commit fails.
                commitFailed = false;
            }
        }

        @Override
        public void onConfigurationChanged(Activity activity, boolean firstLaunch, Configuration newConfig)
        {
            // configureContent also calls this with a null newConfig, so neither step may rely on
            // it.
            updateBottomBar(activity, firstLaunch);
            refreshBottomBar(activity);
        }

        private void updateBottomBar(Activity activity, boolean firstLaunch)
        {
            // The first successful call builds the bar; later calls only move it to a pending
            // tabPosition.
            if (bottomBarNavigator == null)
            {
                if (drawerLayout != null && !bottomBarCreated)
                {
                    // Set before construction so that a re-entrant call cannot build a second bar.
                    bottomBarCreated = true;
                    bottomBarNavigator = new BottomBarNavigationProvider(config.settings, menuItems, this, resolveStartMenuItem(activity));
                    bottomBarNavigator.configureContent((ViewStub) drawerLayout.findViewById(R.id.side_menu_stub), firstLaunch);
                }
            }
            else if (StringUtil.isNotEmpty(tabPosition))
            {
                NavigationItemLocator navigationItemLocator = new NavigationItemLocator(menuItems);
                // If no item matches, tabPosition is kept and tried again on the next update.
                NavigationMenuItem item = navigationItemLocator.findItem(tabPosition);
                if (item != null)
                {
                    tabSelectionPending = false;
                    currentNavigationMenuItem = item;
                    bottomBarNavigator.setInitialItem(item);
                    tabPosition = null;
                }
            }
        }

        private NavigationMenuItem findMenuItemForScreen(Activity activity)
        {
            NavigationMenuItem menuItem = null;
            String screenId = currentScreenId(activity);

            // The first non-null item whose screenId equals the home or offline home id wins; with
            // no match the result is null.
            for (NavigationMenuItem item : menuItems)
            {
                if (item != null && StringUtil.equals(screenId, item.screenId))
                {
                    menuItem = item;
                    break;
                }
            }

            return menuItem;
        }

        /**
         * tabPosition and the pending flag are consumed whether or not the position matched an
         * item. An unmatched position falls back to the current (saved and restored) item, then
         * to the home screen's item.
         */
        private NavigationMenuItem resolveStartMenuItem(Activity activity)
        {
            NavigationMenuItem item = null;
            if (StringUtil.isNotEmpty(tabPosition))
            {
                NavigationItemLocator locator = new NavigationItemLocator(menuItems);
                item = locator.findItem(tabPosition);
            }
            // Returns the list's own element equal to the current item, such as one restored from
            // saved state, rather than the current object itself.
            if (item == null && currentNavigationMenuItem != null && menuItems.contains(currentNavigationMenuItem))
            {
                item = menuItems.get(menuItems.indexOf(currentNavigationMenuItem));
            }

            tabPosition = null;
            tabSelectionPending = false;

            // For example, a tabPosition "4" with no match and no current item falls through to
            // the home screen's item, or to null when no item has that screen.
            return (item != null) ? item : findMenuItemForScreen(activity);
        }

        /**
         * Extract home screen id.
         *
         * @return {@code String} Identifier of the screen that will be used as home.
         */
        private String currentScreenId(Activity activity)
        {
            // When online the home id is used; when offline the offline home id is used, or the
            // home id if that is null or empty.
            if (APConnectivity.isConnected(activity))
            {
                return homeScreenId();
            }

            // Try to identify offline screen id.
            String offlineScreen = homeOfflineScreenId();
            // True when the offline id is null or empty.
            if (!StringUtil.isNotEmpty(offlineScreen))
            {
                // If the offline screen id doesn't exist,
                // use the home screen id instead.
                offlineScreen = homeScreenId();
            }

            return offlineScreen;
        }

        /**
         * Get home screen id.
         *
         * @return {@code String} Identifier of the screen that will be used as home.
         */
        private String homeScreenId()
        {
            String homeScreen = null;

            // Returns null before the data manager exists.
            if (navigationDataManager != null)
            {
                homeScreen = navigationDataManager.getHomeScreenId();
            }

            return homeScreen;
        }

        /**
         * Get home offline screen Id.
         *
         * @return {@code String} Identifier of the screen that will be used as home offline screen.
         */
        private String homeOfflineScreenId()
        {
            String screen = null;

            if (navigationDataManager != null)
            {
                screen = navigationDataManager.getHomeOfflineScreenId();
            }

            return screen;
        }

        /**
         * Refresh the bottom bar data
         */
        private void refreshBottomBar(Activity activity)
        {
            if (bottomBarNavigator != null)
            {
                bottomBarNavigator.refreshTabs();
            }
        }

        @Override
        public void handleBackPress(String screenId)
        {
            // The count is read before the helper acts, so the pop decision below uses the stack
            // as it was on entry.
            int numberOfFragments = fragmentManager.getBackStackEntryCount();
            // Order matters: nested fragment back navigation first, then the activity back stack,
            // then tab switching, then finishing.
            if (BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID()))
            {
                // If fragment back navigation is applicable, don't proceed further
                return;
            }
            else if (numberOfFragments > 0)
            {
                fragmentManager.popBackStack();
            }
            else if (bottomBarNavigator != null)
            {
                // Back on the home tab finishes the activity; on any other tab it returns to the
                // home tab instead (the initial tab, once a restore or link has set it, may be
                // another). The current tab tells which: the screen id passed in is the
                // activity's current one, which a popped screen leaves behind.
                NavigationMenuItem menuItem = findMenuItemForScreen(activityWeakReference.get());
                if (menuItem != null && menuItem.equals(currentNavigationMenuItem))
                {
                    navigationListener.finishActivity();
                }
                else if (menuItem != null)
                {
                    // Switches by the item's index in menuItems, so the bar's tab order is assumed
                    // to follow the list order.
                    bottomBarNavigator.selectTab(menuItems.indexOf(menuItem));
                }
                else
                {
                    // No item matches the home screen, so the bar falls back to its initial tab.
                    bottomBarNavigator.selectInitialTab();
                }
            }
            else
            {
                // Without a bar there are no tabs to return to, so back closes the activity.
                navigationListener.finishActivity();
            }
        }

        @Override
        public boolean hasToggleableMenu()
        {
            // A bottom bar has no drawer, so the menu toggle methods below do nothing.
            return false;
        }

        @Override
        public void closeMenu()
        {

        }

        @Override
        public void openMenu()
        {

        }

        @Override
        public boolean isMenuOpen()
        {
            return false;
        }

        @Override
        public void addFragment(Fragment fragment, int containerId, boolean addToBackStack, boolean replace, NavigationMenuItem.Type startupScreenType)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Zero means no transition animation.
            transaction.setTransition(0);

            if (addToBackStack)
            {
                transaction.addToBackStack(null);
            }
            else if (fragmentManager.getBackStackEntryCount() > 0)
            {
                // When not stacking, the top back-stack entry is popped so the new fragment does
                // not sit above an older stacked one.
                fragmentManager.popBackStack();
            }

            // A containerId of 0 stands for the default R.id.content_frame.
            transaction.replace(containerId == 0 ? R.id.content_frame : containerId, fragment);

            try
            {
                transaction.commit();
            }
            catch (IllegalStateException ise)
            {
                // The commit throws once the activity has saved its state; the flag makes the next
                // onActivityStart rebuild and refresh the bar, and the fragment itself is not
                // retried here.
                commitFailed = true;
            }

            String currentScreenId;

            // The toolbar screen id comes from the current menu item first, then from the
            // fragment's screenIdArgumentKey argument, and otherwise is null.
            if (currentNavigationMenuItem != null)
            {
                currentScreenId = currentNavigationMenuItem.screenId;
            }
            else if (fragment.getArguments() != null)
            {
                currentScreenId = fragment.getArguments().getString(screenIdArgumentKey);
            }
            else
            {
                currentScreenId = null;
            }

            ToolbarManager.getInstance().getPlugin(currentScreenId).setActionButton(activityWeakReference.get(), this.fragmentManager,this);
        }

        @Override
        public void handleToolbarPlacement(Activity activity, String screenId)
        {
            NavigationStyle.State currentToolbarState = ToolbarManager.getInstance().getToolbarState(activity, screenId);
            // HIDDEN hides the toolbar; every other state shows it, and only OVERLAY and ON_TOP
            // change the layout rules below.
            if (NavigationStyle.State.HIDDEN.equals(currentToolbarState))
            {
                ToolbarManager.getInstance().hideToolbar(activity);
            }
            else
            {
                ToolbarManager.getInstance().showToolbar(activity);
                // Falls back to the generic fragment frame when the drawer frame is absent; the
                // casts below need the holder's parent to be a RelativeLayout.
                FrameLayout fragmentHolder = (FrameLayout) activity.findViewById(R.id.drawer_layout);
                if (fragmentHolder == null)
                {
                    fragmentHolder = (FrameLayout) activity.findViewById(OSUtil.getResourceId("generic_set_fragment_frame"));
                }
                if (fragmentHolder != null)
                {
                    if (NavigationStyle.State.OVERLAY.equals(currentToolbarState))
                    {
                        ((RelativeLayout.LayoutParams) fragmentHolder.getLayoutParams()).removeRule(RelativeLayout.BELOW);
                    }
                    else if (NavigationStyle.State.ON_TOP.equals(currentToolbarState))
                    {
                        ((RelativeLayout.LayoutParams) fragmentHolder.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
                    }
                }
            }
        }

        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem)
        {
            return navigationListener.getNavigationMenuViewHolder(navigationMenuItem);
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem)
        {
            // Only requests from this bar's own provider load children; other providers are
            // ignored.
            if (navigationProvider == bottomBarNavigator)
            {
                NavigationMenuItemChildrenLoader childrenLoader = new NavigationMenuItemChildrenLoader(navigationDataLoader, navigationMenuItem, bottomBarNavigator);
                childrenLoader.load();
            }
        }

        @Override
        public void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem navigationMenuItem)
        {
            // Recorded before delegating, so addFragment and handleBackPress see the new current
            // item.
            currentNavigationMenuItem = navigationMenuItem;
            navigationListener.handleNavigationMenuItemSelection(navigationMenuItem);
        }
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> navigationDataLoadingSynchronizerResults)
    {
        for (NavigationDataLoadingSynchronizer.Result result : navigationDataLoadingSynchronizerResults)
        {
            if (result.dataTag.equals("SIDE_MENU_DATA_TAG"))
            {
                // For example, 7 loaded items keep the first 5 through a subList view, while 3
                // items are kept as they are.
                if (result.navigationMenuItems.size() <= 5)
                {
                    menuItems = result.navigationMenuItems;
                }
                else
                {
                    menuItems = result.navigationMenuItems.subList(0, 5);
                }

                // Icons are applied only after the menu result has replaced menuItems.
                applyItemIcons();
            }
        }

        // The synchronizer is cleared before the listener is told, on both success and failure.
        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    private void applyItemIcons()
    {
        // With no tag or no items, each item's iconUrl stays as loaded.
        if (StringUtil.isNotEmpty(itemImageTag) && menuItems != null)
        {
            for (NavigationMenuItem item : menuItems)
            {
                item.iconUrl = resolveItemImageUrl(item, itemImageTag);
            }
        }
    }

    private String resolveItemImageUrl(NavigationMenuItem item, String imageTag)
    {
        String imageUrl;

        // A collection image is used only for COLLECTION items, otherwise a category image; with
        // neither, iconUrl is set to null, replacing any loaded value.
        if (item.getCollection() != null && NavigationMenuItem.Type.COLLECTION.equals(item.type))
        {
            imageUrl = item.getCollection().getImage_json(imageTag);
        }
        else if (item.getCategory() != null)
        {
            imageUrl = item.getCategory().getImage_json(imageTag);
        }
        else
        {
            imageUrl = null;
        }

        return imageUrl;
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception e)
    {
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(e);
    }

    private String resolveSideMenuCollection(String menuDatasource)
    {
        // An empty android property gives "side_menu_collection", otherwise
        // "side_menu_collection_android"; a non-empty datasource overrides both, so the result is
        // never null.
        String menuId = StringUtil.isEmpty(AppData.getProperty(ConfigurationKeys.MENU_UITAG_ANDROID)) ? ConfigurationKeys.MENU_UITAG : ConfigurationKeys.MENU_UITAG_ANDROID;
        menuId = StringUtil.isEmpty(menuDatasource) ? menuId : menuDatasource;
        return menuId;
    }

    private class BottomTabConfigHolder
    {
        /**
         * The settings object handed directly to BottomBarNavigationProvider when the bar is
         * built.
         */
        public BottomBarNavigationProvider.BottomBarConfig settings = new BottomBarNavigationProvider.BottomBarConfig();
    }

    /**
     * Handle plugin scheme.
     * Stores the requested tab position and marks a tab selection as pending when the position is valid.
     */
    @Override
    public boolean handlePluginScheme(Context applicationContext, Map<String, String> params)
    {
        // Null params or a missing key clear any earlier requested position.
        tabPosition = params != null ? params.get("tabPosition") : null;

        NavigationItemLocator locator = new NavigationItemLocator(menuItems);

        // An invalid position stays in tabPosition without setting the flag, and a flag already
        // true is not cleared here.
        if (StringUtil.isNotEmpty(tabPosition) && locator.isValidIndex(locator.resolveIndex(tabPosition)))
        {
            tabSelectionPending = true;
        }

        // Returns false in every case, whatever the params.
        return false;
    }
}
