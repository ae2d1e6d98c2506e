package com.calletro.genericapp.utils;

import android.app.Activity;

import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.GenericTvScreenFragment;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AppData;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * Where navigation items lead.
 */
public class NavigationUtils {

    private static final String TAG = "NavigationUtils";
    /** The screen type of the app's search screen, which the side menu's search field opens. */
    static final String SEARCH_SCREEN_TYPE = "search";

    /**
     * Opens what the item points to: a link of the app's URL scheme, an outside link in the
     * browser, else its UI-builder screen (a search item: the app's search screen; a home item
     * without a screen: the home screen). A screen
     * chosen from the nav bar is pushed over the current one; any other takes its place. Items
     * that point nowhere (headers, labels without a screen) open nothing.
     */
    public static void handleNavigationClick(Activity activity, NavigationMenuItem item) {
        if (activity == null || item == null) {
            return;
        }
        String link = item.isAPCategory() && item.getCategory().isLink() ? item.getCategory().getLink().getUrl() : item.sourceUrl;
        if (item.type == NavigationMenuItem.Type.URL_SCHEME || UrlSchemeUtil.isUrlScheme(link)) {
            UrlSchemeUtil.handleInternalUrlScheme(activity, link);
        } else if (item.type == NavigationMenuItem.Type.EXTERNAL_LINK
                || (item.sourceType == NavigationMenuItem.SourceType.WEB_URL && item.screenId == null)) {
            OSUtil.launchBrowswer(activity, link);
        } else {
            openScreen(activity, item);
        }
    }

    private static void openScreen(Activity activity, NavigationMenuItem item) {
        ZappScreen screen = getScreen(item);
        if (screen == null || !(activity instanceof GenericBaseFragmentActivity)) {
            APLogger.debug(TAG, "nothing to open for " + item.title);
            return;
        }
        GenericBaseFragmentActivity host = (GenericBaseFragmentActivity) activity;
        String title = getTitle(item, screen);
        GenericFragmentUtil.DataSourceHolder source = new GenericFragmentUtil.DataSourceHolder(
                item.sourceType != null ? item.sourceType.name() : null, item.sourceUrl, null, title);
        host.getGenericAppFragmentManager().presentFragment(GenericFragmentUtil.getGenericSetFragmentFromZappAPI(activity, title, source, screen.screenId, null),
                host.getFragmentContainerID(),
                item.menuOrigin == NavigationMenuItem.MenuOrigin.NAV_BAR,
                item.type);
        host.setTitle(title);
        // A category item's screen shows that category: the activity gets it as the screen's data,
        // as a purchasable one opens the store front.
        if (item.getCategory() != null) {
            host.onGenericSetDataLoaded(item.getCategory());
        }
    }

    /**
     * The item's screen for a TV browse row's main area; null when it has none.
     */
    public static android.app.Fragment getTvScreenFragment(NavigationMenuItem item) {
        ZappScreen screen = getScreen(item);
        return screen != null ? GenericTvScreenFragment.newInstance(screen.screenId, getTitle(item, screen), item.sourceUrl) : null;
    }

    private static ZappScreen getScreen(NavigationMenuItem item) {
        return item.type == NavigationMenuItem.Type.HOME && item.screenId == null ? ScreensManager.getInstance().getHomeScreen()
                : ScreensManager.getInstance().getScreenForID(item.type == NavigationMenuItem.Type.SEARCH ? getSearchScreenId() : item.screenId);
    }

    private static String getTitle(NavigationMenuItem item, ZappScreen screen) {
        return StringUtil.isNotEmpty(item.getName()) ? item.getName() : screen.name;
    }

    /**
     * With the UI builder's root navigation, a screen opened from a screen shows in the same
     * activity.
     */
    public static boolean shouldOpenContentInInnerFragment() {
        return AppData.isUiBuilderRootApiEnabled();
    }

    private static String getSearchScreenId() {
        List<ZappScreen> screens = ScreensManager.getInstance().getScreenByType(SEARCH_SCREEN_TYPE);
        return screens.isEmpty() ? null : screens.get(0).screenId;
    }

    /**
     * The item with its icon; an item that opens a link leaves the chosen tab highlighted.
     */
    public static NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        NavigationMenuViewHolder holder = new NavigationMenuViewHolder();
        holder.navigationMenuItem = navigationMenuItem;
        holder.defaultImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.iconUrl);
        holder.shouldHighlightOnSelection = navigationMenuItem.type != NavigationMenuItem.Type.URL_SCHEME
                && navigationMenuItem.type != NavigationMenuItem.Type.EXTERNAL_LINK;
        return holder;
    }
}
