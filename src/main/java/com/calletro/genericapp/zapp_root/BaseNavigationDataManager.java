/*
 * Turns the menu navigation that a subclass returns from getNavigation into lists of menu items or
 * view holders for the navigation plugin. getMenuNavigation asks for the MENU category with no
 * screen id. The two list methods then walk the nav item tree depth first, sorting each level by
 * position. holderize maps each nav item to a NavigationMenuItem with image holders and a view
 * factory that is called later. A chromecast item's factory builds a tinted cast button only when
 * the cast plugin reports a receiver id. Style and assets JSON are returned raw, or parsed with
 * Gson with empty constants as the fallback when parsing throws.
 */
package com.calletro.genericapp.zapp_root;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;

import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.calletro.zapproot.NavigationDataManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.model.NavigationAssets;
import com.calletro.zapproot.model.NavigationStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply only getNavigation; every interface method implemented here reads the menu
 * navigation through it.
 */
abstract class BaseNavigationDataManager implements NavigationDataManager {

    protected static final String TAG = "NavigationDataManager";

    /**
     * Key in an item's style JSON whose string value is parsed as the cast button tint.
     */
    private static final String ICON_COLOR = "icon_color";

    /**
     * Turning nav item to view holder to avoid repeating
     */

    protected NavigationMenuViewHolder holderize(final ZappScreen.NavItem navItem, int position, NavigationMenuItem.MenuOrigin menuOrigin) {

        // The data source may be null; the item's screen id and source URL then stay null.
        final ZappScreen.DataSource dataSource = navItem.data;

        // For example, a nav item of type CHROMECAST becomes Type.CHROMECAST here, and
        // holderizeNavigationMenuItem then gives it a factory that can build a cast button.
        NavigationMenuItem navigationMenuItem =
                new NavigationMenuItem.Builder()
                        .setId(navItem.id)
                        .setScreenId(null != dataSource ? dataSource.targetScreen : null)
                        .setSourceUrl(null != dataSource ? dataSource.source : null)
                        .setPosition(position)
                        .setTitle(navItem.title)
                        .setType(navigationMenuItemTypeMapper(navItem))
                        .setSourceType(getSourceType(navItem))
                        .setMenuOrigin(menuOrigin)
                        .setStyleJson(navItem.styleJson)
                        .build();

        return holderizeNavigationMenuItem(navigationMenuItem, navItem.assets);
    }

    /**
     * The returned factory builds no view until it is given an activity. Only CHROMECAST items can
     * yield a view; any other type, a null type or a null activity yields null.
     */
    private NavigationMenuViewHolder.CustomViewFactory getCustomViewFactory(NavigationMenuItem item) {
        return activity -> {

            if (activity == null) {
                return null;
            }

            if (item.type != null) {
                switch (item.type) {

                    case CHROMECAST:

                        MediaRouteButton view = null;

                        try {
                            CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();

                            // A null receiver id means casting is not configured, so no button is
                            // built. The activity must be a LifecycleOwner because its getLifecycle() is
                            // handed to init.
                            if (castPlugin != null && castPlugin.getReceiverAppId() != null && activity instanceof LifecycleOwner) {

                                MediaRouteButton castButton = new MediaRouteButton(activity);
                                Integer color = getColorFromNavigationItem(item);
                                // init runs before initCastButton because CastManager's
                                // initCastButton uses the context and CastContext that init
                                // stores. With CastManager, the empty params map leaves isPlayer
                                // false, so a session started from this button does not begin
                                // casting.
                                castPlugin.init(activity, ((LifecycleOwner) activity).getLifecycle(), new HashMap<>());
                                castPlugin.initCastButton(castButton, color);

                                view = castButton;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "cast error: " + e.getMessage());
                        }

                        return view;
                }
            }

            return null;
        };
    }

    /**
     * Returns the parsed color, or null when the key is absent or the value does not parse. For
     * example, "#FF0000" gives opaque red. A null color leaves the default button drawable
     * untouched in CastManager.initCastButton.
     */
    private Integer getColorFromNavigationItem(NavigationMenuItem item) {

        if (null != item.styleJson.get(ICON_COLOR)) {
            try {
                return Color.parseColor(item.styleJson.get(ICON_COLOR).getAsString());
            } catch (Exception e) {
                Log.e(TAG, "cast color parsing error: " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * One view factory and two image holders are created for each holder, so each holder carries
     * its own factory.
     */
    private NavigationMenuViewHolder holderizeNavigationMenuItem(
            NavigationMenuItem navigationMenuItem,
            ZappScreen.NavItemAssets assets
    ) {
        NavigationMenuViewHolder holder = new NavigationMenuViewHolder();
        holder.customViewFactory = getCustomViewFactory(navigationMenuItem);

        holder.navigationMenuItem = navigationMenuItem;

        // A nav item may have no assets; its image holders then have no URL.
        holder.defaultImageHolder = new ImageLoader.ImageHolder(assets != null ? assets.iconUrl : null);
        holder.pressedImageHolder = new ImageLoader.ImageHolder(assets != null ? assets.iconSelected : null);
        return holder;
    }

    /**
     * Only WEB_URL and ATOM_FEED carry over. Any other data source type, or missing data, gives
     * null.
     */
    private NavigationMenuItem.SourceType getSourceType(ZappScreen.NavItem navItem) {
        if (null != navItem.data && null != navItem.data.getDataSourceType()) {
            switch (navItem.data.getDataSourceType()) {
                case WEB_URL:
                    return NavigationMenuItem.SourceType.WEB_URL;
                case ATOM_FEED:
                    return NavigationMenuItem.SourceType.ATOM_FEED;
            }
        }
        return null;
    }

    /**
     * Nav item types map one to one, some under new names: LIVE_DRAWER becomes LIVE, CALLETRO_EPG
     * becomes EPG and CALLETRO_SETTINGS becomes SETTINGS. Any other type falls to UNSUPPORTED.
     */
    private NavigationMenuItem.Type navigationMenuItemTypeMapper(final ZappScreen.NavItem item) {

        if (null == item) {
            return NavigationMenuItem.Type.UNSUPPORTED;
        }

        switch (item.type) {
            case LIVE_DRAWER:
                return NavigationMenuItem.Type.LIVE;
            case LABEL:
                return NavigationMenuItem.Type.LABEL;
            case BUTTON:
                return NavigationMenuItem.Type.BUTTON;
            case HEADER:
                return NavigationMenuItem.Type.HEADER;
            case CHROMECAST:
                return NavigationMenuItem.Type.CHROMECAST;
            case CALLETRO_EPG:
                return NavigationMenuItem.Type.EPG;
            case CALLETRO_SETTINGS:
                return NavigationMenuItem.Type.SETTINGS;
            case NESTED_MENU:
                return NavigationMenuItem.Type.NESTED_MENU;
            default:
                return NavigationMenuItem.Type.UNSUPPORTED;
        }
    }

    /**
     * Sorts each level by position in place, which reorders the caller's list. It appends each
     * item and then fills that item's children before moving to the next sibling. For example,
     * items at positions 2, 0 and 1 come out as 0, 1, 2, each followed by its own subtree.
     */
    private void recursiveMenuHolderizer(List<ZappScreen.NavItem> navItems, List<NavigationMenuItem> menuItems) {
        if (null != navItems) {
            Collections.sort(navItems, (i1, i2) -> Integer.compare(i1.position, i2.position));

            for (ZappScreen.NavItem navItem : navItems) {

                NavigationMenuViewHolder navigationItemViewHolder =
                        holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.MENU);

                // Only this item-list path copies the icon URL onto the item itself; the view
                // holder path keeps it only in the image holders.
                if (null != navItem.assets) {
                    navigationItemViewHolder.navigationMenuItem.iconUrl = navItem.assets.iconUrl;
                }

                menuItems.add(navigationItemViewHolder.navigationMenuItem);
                // Creates children when absent so that the recursive call always has a list to
                // append to.
                if (null == navigationItemViewHolder.navigationMenuItem.children) {
                    navigationItemViewHolder.navigationMenuItem.children = new ArrayList<>();
                }

                recursiveMenuHolderizer(navItem.navItems, navigationItemViewHolder.navigationMenuItem.children);
            }
        }
    }

    /**
     * Menu lookups pass a null screen id and the MENU category.
     */
    protected abstract ZappScreen.Navigation getNavigation(String screenId, ZappScreen.NavigationCategory category);

    protected ZappScreen.Navigation getMenuNavigation() {
        return getNavigation(null, ZappScreen.NavigationCategory.MENU);
    }

    /**
     * Returns the navigation type of the menu navigation, used as the plugin identifier
     * of the navigation plugin.
     */
    @Override
    public String getMenuPluginId() {

        ZappScreen.Navigation navigation = getMenuNavigation();

        return navigation != null ? navigation.navigationType : null;
    }

    @Override
    public List<NavigationMenuItem> getNavigationMenuItemList(Activity activity) {
        ZappScreen.Navigation menuNavigation = getMenuNavigation();

        List<NavigationMenuItem> navigationMenuItemList = new ArrayList<>();

        if (menuNavigation != null && menuNavigation.navItems != null) {
            recursiveMenuHolderizer(menuNavigation.navItems, navigationMenuItemList);
        }

        return navigationMenuItemList;
    }

    /**
     * Put the nav item objects into holders
     */
    @Override
    public List<NavigationMenuViewHolder> getNavigationMenuViewHolderList(Activity activity) {
        ZappScreen.Navigation menuNavigation = getMenuNavigation();

        List<NavigationMenuViewHolder> navigationMenuViewHolderList = new ArrayList<>();

        if (null != menuNavigation && null != menuNavigation.navItems) {
            recursiveHolderize(menuNavigation.navItems, navigationMenuViewHolderList);
        }

        return navigationMenuViewHolderList;
    }

    /**
     * Does the same walk as recursiveMenuHolderizer but keeps whole holders, nesting each subtree
     * in the holder's nestedNavigationMenuViewHolder. When an item has children, that list is
     * appended to without a null check, so a new holder must already provide it.
     */
    private void recursiveHolderize(List<ZappScreen.NavItem> navItems, List<NavigationMenuViewHolder> holderList) {

        if (null != navItems) {

            Collections.sort(navItems, (i1, i2) -> Integer.compare(i1.position, i2.position));

            for (ZappScreen.NavItem navItem : navItems) {
                NavigationMenuViewHolder navigationMenuViewHolder =
                        holderize(navItem, navItem.position, NavigationMenuItem.MenuOrigin.MENU);

                holderList.add(navigationMenuViewHolder);

                recursiveHolderize(navItem.navItems, navigationMenuViewHolder.nestedNavigationMenuViewHolder);
            }
        }

    }

    /**
     * A null navigation or any Gson exception gives EMPTY_NAVIGATION_STYLE.
     */
    protected NavigationStyle getNavigationStyle(ZappScreen.Navigation navigation) {

        NavigationStyle navigationStyle;
        try {
            navigationStyle = new Gson().fromJson(navigation.styleJson, NavigationStyle.class);
        } catch (Exception e) {
            navigationStyle = NavigationStyle.EMPTY_NAVIGATION_STYLE;
        }
        return navigationStyle;
    }

    /**
     * A null navigation or any Gson exception gives EMPTY_NAVIGATION_ASSETS.
     */
    protected NavigationAssets getNavigationAssets(ZappScreen.Navigation navigation) {

        NavigationAssets navigationAssets;
        try {
            navigationAssets = new Gson().fromJson(navigation.assetsJson, NavigationAssets.class);
        } catch (Exception e) {
            navigationAssets = NavigationAssets.EMPTY_NAVIGATION_ASSETS;
        }
        return navigationAssets;
    }

    @Override
    public JsonObject getMenuStyle() {
        ZappScreen.Navigation navigation = getMenuNavigation();

        return navigation != null ? navigation.styleJson : null;
    }

    @Override
    public JsonObject getMenuAssets() {
        // getMenuNavigation is called twice here, so the subclass lookup runs twice.
        return null != getMenuNavigation() ? getMenuNavigation().assetsJson : null;
    }

}
