/*
 * Process-wide singleton that builds toolbar navigation data for each screen from one of two
 * sources. When the toolbar plugin is legacy, nav-bar holders come from collections loaded by
 * preloadLegacyToolBarData and mirrored to shared preferences as JSON. Otherwise they come from
 * the screen's NAVBAR navigation in the screen model held by ScreensManager.
 * getToolbarNavigationMetaData keeps each screen's result in a map until
 * clearCachedNavigationMetaData runs, so later changes to screens or legacy holders stay hidden
 * until then. In legacy mode, if no preload has run, the holders are rebuilt from whatever was
 * last persisted.
 */
package com.calletro.genericapp.zapp_root;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.listeners.results.SuccessListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.util.AppData;
import com.calletro.util.CollectionsUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.model.NavigationAssets;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.calletro.zapproot.toolbar.LegacyToolbarPlugin;
import com.calletro.zapproot.toolbar.ToolbarManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to distribute navigation data between toolbar and menu components.
 * Distributes both legacy navigation info and ui-builder info.
 */
public class ZappNavigationDataManager extends BaseNavigationDataManager {

    /**
     * Tags that tell the primary and secondary load results apart when the synchronizer reports
     * them all together.
     */
    private static final String DATA_TAG_PRIMARY = "data_tag_primary";
    private static final String DATA_TAG_SECONDARY = "data_tag_secondary";

    /**
     * Preference keys under which the legacy menu items are stored as JSON, so they can be
     * restored after a process restart.
     */
    private static final String PRIMARY_NAV_BAR_ITEMS_KEY = "legacy_primary_nav_bar_holders";
    private static final String SECONDARY_NAV_BAR_ITEMS_KEY = "legacy_secondary_nav_bar_holders";

    private static ZappNavigationDataManager instance;

    /**
     * Maps screen id to built metadata. It stays null until the first lookup stores something and
     * is set back to null by clearCachedNavigationMetaData; an empty or null id is stored under
     * that key and stands for the home screen.
     */
    private Map<String, ToolbarNavigationMetaData> cachedNavigationMetaData;
    /**
     * Null until preloadLegacyToolBarData sets them or restoreLegacyHoldersIfNeeded reads them
     * back from preferences.
     */
    private List<NavigationMenuViewHolder> legacyPrimaryNavBarHolders;
    private List<NavigationMenuViewHolder> legacySecondaryNavBarHolders;

    private ZappNavigationDataManager() {}

    /**
     * Get the singleton instance of the navigation data manager.
     */
    public static ZappNavigationDataManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ZappNavigationDataManager.class) {
                if (instance == null) {
                    instance = new ZappNavigationDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public ToolbarNavigationMetaData getToolbarNavigationMetaData(Activity context, String screenId) {
        ToolbarNavigationMetaData navigationMetaData = getCachedNavigationMetaData(screenId);

        // Both builders always return a new non-null object, so after the first call for a screen
        // id the cached value is reused.
        if (navigationMetaData == null) {
            // The legacy or ui-builder choice is made on the first call for each screen and then
            // kept in the cache. If the toolbar mode changes without clearing the cache, the
            // earlier kind of metadata is still served.
            navigationMetaData = isLegacyToolbar() ? getLegacyNavigationMetaData() : getUiBuilderToolbarNavigationMetaData(screenId);

            cacheNavigationMetaData(screenId, navigationMetaData);
        }

        return navigationMetaData;
    }

    /**
     * Only the metadata map is dropped; the legacy holder lists stay, so legacy metadata rebuilt
     * afterwards reuses them.
     */
    public void clearCachedNavigationMetaData() {
        this.cachedNavigationMetaData = null;
    }

    private ToolbarNavigationMetaData getCachedNavigationMetaData(String screenId) {
        return (cachedNavigationMetaData == null || !cachedNavigationMetaData.containsKey(screenId)) ? null : cachedNavigationMetaData.get(screenId);
    }

    private void cacheNavigationMetaData(String screenId, ToolbarNavigationMetaData navigationMetaData) {
        // Created on demand so that a cache cleared to null can be filled again.
        if (cachedNavigationMetaData == null) {
            cachedNavigationMetaData = new HashMap<>();
        }

        cachedNavigationMetaData.put(screenId, navigationMetaData);
    }

    private ToolbarNavigationMetaData getUiBuilderToolbarNavigationMetaData(String screenId) {
        ZappScreen.Navigation toolbarNavigation = getToolbarNavigation(screenId);

        List<NavigationMenuViewHolder> primaryNavBarHolders = new ArrayList<>();
        // Ui-builder metadata never carries secondary items; an immutable empty list is passed on.
        List<NavigationMenuViewHolder> secondaryNavBarHolders = Collections.emptyList();

        if (toolbarNavigation != null && toolbarNavigation.navItems != null) {
            // Sorts the screen model's own list in place by ascending position, so the new order
            // persists in the ZappScreen object. Positions 3, 1, 2 come out as 1, 2, 3, and the
            // sort is stable, so items with equal positions keep their model order.
            Collections.sort(toolbarNavigation.navItems, (navItemFirst, navItemSecond) -> Integer.compare(navItemFirst.position, navItemSecond.position));
            for (ZappScreen.NavItem navItem : toolbarNavigation.navItems) {
                // Items that would navigate to the screen being built are dropped, so a toolbar
                // never links to its own screen.
                if (supportedByToolbar(navItem, screenId)) {
                    // The item's declared position is passed, not its index among the kept items,
                    // so items dropped above leave gaps in the positions.
                    NavigationMenuViewHolder primaryHolder = holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.NAV_BAR);

                    primaryNavBarHolders.add(primaryHolder);
                }
            }
        }

        // Null when ScreensManager has no home screen.
        String homeScreenId = getHomeScreenId();

        return new ToolbarNavigationMetaData(primaryNavBarHolders, secondaryNavBarHolders, getNavigationStyle(toolbarNavigation), getNavigationAssets(toolbarNavigation), homeScreenId);
    }

    private ToolbarNavigationMetaData getLegacyNavigationMetaData() {
        restoreLegacyHoldersIfNeeded();

        // Legacy metadata carries the empty style and assets constants and an empty home screen
        // id, whatever the screen.
        return new ToolbarNavigationMetaData(legacyPrimaryNavBarHolders, legacySecondaryNavBarHolders, NavigationStyle.EMPTY_NAVIGATION_STYLE, NavigationAssets.EMPTY_NAVIGATION_ASSETS, "");
    }

    private void restoreLegacyHoldersIfNeeded() {
        // Each list is restored on its own and only while still null, so lists already set by a
        // preload are never replaced with older persisted data.
        if (legacyPrimaryNavBarHolders == null) {
            legacyPrimaryNavBarHolders = restoreFromSharedPref(PRIMARY_NAV_BAR_ITEMS_KEY);
        }
        if (legacySecondaryNavBarHolders == null) {
            legacySecondaryNavBarHolders = restoreFromSharedPref(SECONDARY_NAV_BAR_ITEMS_KEY);
        }
    }

    private List<NavigationMenuViewHolder> restoreFromSharedPref(String key) {
        // On any failure this returns an empty list rather than null, so callers can iterate the
        // result without a check.
        List<NavigationMenuViewHolder> viewHolders = new ArrayList<>();
        try {
            //need a type token to help with proper json parsing
            Type type = new TypeToken<ArrayList<NavigationMenuItem>>() {}.getType();
            // The "[]" default makes a key that was never saved parse to an empty list.
            List<NavigationMenuItem> navigationMenuItems = SerializationUtils.fromJson(PreferenceUtil.getInstance().getStringPref(key, "[]"), type);
            for(NavigationMenuItem navigationMenuItem : navigationMenuItems) {
                viewHolders.add(getNavigationMenuViewHolder(navigationMenuItem));
            }

        } catch (Exception e) {
            // Unreadable JSON ends in a debug log; items converted before the failure stay in the
            // returned list.
            Log.d("NavigationDataManager", "couldn't restore legacy navigation meta data: " + e.getMessage());
        }
        return viewHolders;
    }

    private boolean isLegacyToolbar() {
        return ToolbarManager.getInstance().isLegacy();
    }

    private boolean supportedByToolbar(ZappScreen.NavItem navItem, String targetScreenId) {
        ZappScreen.NavItemType navItemType = navItem.type;
        CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();
        // An item is kept when it does not target the current screen and is a BUTTON, a
        // LIVE_DRAWER, or a CHROMECAST item whose cast plugin exists and has a non-empty receiver
        // app id. For example, a CHROMECAST item on a build without a cast plugin is dropped,
        // while a BUTTON with null data is kept.
        return (navItem.data == null || navItem.data.targetScreen == null || !navItem.data.targetScreen.equals(targetScreenId))
                && ((ZappScreen.NavItemType.BUTTON.equals(navItemType)
                || (ZappScreen.NavItemType.CHROMECAST.equals(navItemType) && castPlugin != null && StringUtil.isNotEmpty(castPlugin.getReceiverAppId())))
                || ZappScreen.NavItemType.LIVE_DRAWER.equals(navItemType));
    }

    @Override
    public void preloadLegacyToolBarData(Context context, NavigationDataLoader loader, final SuccessListener successListener) {
        // Both lists are replaced before loading starts, so earlier or restored holders are
        // discarded and the lists stay empty until the callback fills them.
        legacyPrimaryNavBarHolders = new ArrayList<>();
        legacySecondaryNavBarHolders = new ArrayList<>();
        // The cast throws ClassCastException unless the active toolbar plugin is a
        // LegacyToolbarPlugin.
        LegacyToolbarPlugin toolbarPlugin = (LegacyToolbarPlugin) ToolbarManager.getInstance().getPlugin();

        String primaryNavBarCollectionKey = toolbarPlugin.getLegacyPrimaryCollectionUiTag();
        String secondaryNavBarCollectionKey = toolbarPlugin.getLegacySecondaryCollectionUiTag();

        NavigationDataLoadingSynchronizer navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();

        // A request is queued only when the plugin names a collection key and AppData holds a
        // non-empty value for it; if both are skipped, the synchronizer gets no requests.
        if (primaryNavBarCollectionKey != null && !TextUtils.isEmpty(AppData.getProperty(primaryNavBarCollectionKey))) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(primaryNavBarCollectionKey, DATA_TAG_PRIMARY));
        }
        if (secondaryNavBarCollectionKey != null && !TextUtils.isEmpty(AppData.getProperty(secondaryNavBarCollectionKey))) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(secondaryNavBarCollectionKey, DATA_TAG_SECONDARY));
        }

        navigationDataLoadingSynchronizer.loadAll(loader, new NavigationDataLoadingSynchronizer.Listener() {
            @Override
            public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> navigationNavigationDataLoadingResults) {
                for (NavigationDataLoadingSynchronizer.Result result : navigationNavigationDataLoadingResults) {
                    if (DATA_TAG_PRIMARY.equals(result.dataTag)) {
                        // Each result is saved as JSON before its holders are built;
                        // restoreFromSharedPref reads this back when the lists are null.
                        PreferenceUtil.getInstance().setStringPref(PRIMARY_NAV_BAR_ITEMS_KEY, SerializationUtils.toJson(result.navigationMenuItems));
                        for (NavigationMenuItem navigationMenuItem : result.navigationMenuItems) {
                            legacyPrimaryNavBarHolders.add(getNavigationMenuViewHolder(navigationMenuItem));
                        }
                    }
                    if (DATA_TAG_SECONDARY.equals(result.dataTag)) {
                        PreferenceUtil.getInstance().setStringPref(SECONDARY_NAV_BAR_ITEMS_KEY, SerializationUtils.toJson(result.navigationMenuItems));
                        for (NavigationMenuItem navigationMenuItem : result.navigationMenuItems) {
                            legacySecondaryNavBarHolders.add(getNavigationMenuViewHolder(navigationMenuItem));
                        }
                    }
                }

                // Success is reported once, after every result is handled. The metadata cache is
                // not cleared here, so screens cached earlier keep the holder lists they were
                // built with until clearCachedNavigationMetaData runs.
                successListener.onSuccess();
            }

            @Override
            public void onNavigationDataLoadingFailure(Exception e) {
                successListener.onError(e);
            }
        });
    }

    private NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        // NavigationUtils may return null; a blank holder is used instead, so the caller always
        // gets a non-null holder.
        NavigationMenuViewHolder navigationMenuViewHolder = NavigationUtils.getNavigationMenuViewHolder(navigationMenuItem);
        if (navigationMenuViewHolder == null)
            navigationMenuViewHolder = new NavigationMenuViewHolder();

        // Without an APModel the item is not attached here and no icon holders are set.
        if (navigationMenuItem.getAPModel() != null) {
            navigationMenuViewHolder.navigationMenuItem = navigationMenuItem;
            // The normal, disabled and pressed icons come from the model's "navbar_icon",
            // "navbar_icon_disabled" and "navbar_icon_highlighted" image entries.
            navigationMenuViewHolder.defaultImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon"));
            navigationMenuViewHolder.disabledImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon_disabled"));
            navigationMenuViewHolder.pressedImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.getAPModel().getImage_json("navbar_icon_highlighted"));
        }
        return navigationMenuViewHolder;
    }

    @Override
    public String getMenuNavigationMetaDataJson() {
        try {
            // Any serialization failure is logged and turned into a null return, so callers must
            // handle null as well as a JSON string.
            return SerializationUtils.toJson(getMenuNavigation());
        } catch (Exception e) {
            Log.e("NavigationDataManager", "problem getting the menu navigation meta data: " + e.getMessage());
        }
        return null;
    }

    private ZappScreen.Navigation getToolbarNavigation(String screenId) {
        return getNavigation(screenId, ZappScreen.NavigationCategory.NAVBAR);
    }

    @Override
    protected ZappScreen.Navigation getNavigation(String screenId, ZappScreen.NavigationCategory category) {
        // An empty or null screen id selects the home screen; an unknown id gives a null screen
        // and so a null navigation.
        return getNavigation(category, StringUtil.isEmpty(screenId) ?
                ScreensManager.getInstance().getHomeScreen() : ScreensManager.getInstance().getScreenForID(screenId));
    }

    private ZappScreen.Navigation getNavigation(ZappScreen.NavigationCategory category, ZappScreen screen) {
        if (screen != null) {
            // The first navigation whose category matches is returned; a screen with none of that
            // category yields null.
            for (ZappScreen.Navigation navigation : CollectionsUtil.getIterationSafeList(screen.navigations)) {
                if (category.equals(navigation.category)) {
                    return navigation;
                }
            }
        }

        return null;
    }

    @Override
    public String getHomeScreenId() {
        ZappScreen homeScreen = ScreensManager.getInstance().getHomeScreen();
        if (homeScreen == null)
            return null;

        return homeScreen.screenId;
    }

    @Override
    public String getHomeOfflineScreenId() {
        ZappScreen homeOfflineScreen = ScreensManager.getInstance().getHomeOfflineScreen();
        if (homeOfflineScreen == null)
            return null;

        return homeOfflineScreen.screenId;
    }

    @Override
    public boolean isNestedMenu() {
        ZappScreen.Navigation menuNavigation = getMenuNavigation();

        // A menu with no navigation or no items is treated as flat.
        if (menuNavigation == null || menuNavigation.navItems == null)
            return false;

        // Only the top level is inspected: the menu counts as nested as soon as one item has a
        // non-empty child list.
        for (ZappScreen.NavItem navItem : menuNavigation.navItems) {
            if (navItem.navItems != null && !navItem.navItems.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getToolbarPluginId(String screenId) {
        ZappScreen.Navigation toolbarNavigation = getToolbarNavigation(screenId);

        // The toolbar plugin id is the NAVBAR navigation's navigationType, or null when the screen
        // has no such navigation.
        return (toolbarNavigation != null) ? toolbarNavigation.navigationType : null;
    }
}
