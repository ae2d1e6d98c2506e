/*
 * Turns navigation menu items into actions. Links go to the app's URL-scheme handler or to the
 * browser, and everything else resolves to a ZappScreen shown in the host activity. Before a
 * screen opens, its hook screens, if any, run through HookScreenManager, and the screen is
 * presented only once they complete. Presenting either hands a plugin screen to its plugin, or
 * builds a generic-set fragment through GenericFragmentUtil and places it in the host's fragment
 * container. The class also builds TV screen fragments, the settings activity, the live channel
 * drawer and menu view holders.
 */
package com.calletro.genericapp.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.GenericTvScreenFragment;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.hook_screen.HookScreen;
import com.calletro.hook_screen.HookScreenManager;
import com.calletro.hook_screen.HookScreenMangerListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.plugin_manager.screen.PluginScreen;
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
    /** The screen type of the app's settings screen. */
    static final String SETTINGS_SCREEN_TYPE = "settings";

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
        // A category that is a link uses its link's URL; any other item uses sourceUrl, which may
        // be null.
        String link = item.isAPCategory() && item.getCategory().isLink() ? item.getCategory().getLink().getUrl() : item.sourceUrl;
        // The URL-scheme test runs first, so a scheme link opens inside the app even when the
        // item's type is EXTERNAL_LINK.
        if (item.type == NavigationMenuItem.Type.URL_SCHEME || UrlSchemeUtil.isUrlScheme(link)) {
            UrlSchemeUtil.handleInternalUrlScheme(activity, link);
        } else if (item.type == NavigationMenuItem.Type.EXTERNAL_LINK
                || (item.sourceType == NavigationMenuItem.SourceType.WEB_URL && item.screenId == null)) {
            // Reached by external links and by web-URL items that have no screen id. A web-URL
            // item that has a screen id opens that screen instead.
            OSUtil.launchBrowswer(activity, link);
        } else {
            openScreen(activity, item);
        }
    }

    /**
     * A screen with hook screens opens once they have run, and not when one failed; offline
     * handling pauses while they run.
     */
    private static void openScreen(Activity activity, NavigationMenuItem item) {
        ZappScreen screen = getScreen(item);
        // Only a GenericBaseFragmentActivity can host the screen. Any other activity, or an item
        // whose screen cannot be resolved, is logged and ignored.
        if (screen == null || !(activity instanceof GenericBaseFragmentActivity)) {
            APLogger.debug(TAG, "nothing to open for " + item.title);
            return;
        }
        GenericBaseFragmentActivity host = (GenericBaseFragmentActivity) activity;
        List<HookScreen> hookScreens = HookScreenUtil.INSTANCE.generateHookScreenList(screen.screenId);
        // With no hooks to load, the screen is presented at once, inside this call.
        if (!HookScreenUtil.INSTANCE.shouldLoadHooks(hookScreens)) {
            presentScreen(host, item, screen);
            return;
        }
        // Hooks run later through the listener, which keeps item, screen and host so it can
        // present the screen when they complete.
        HookScreenManager.INSTANCE.init(host, screen.screenId, new HookScreenMangerListener() {
            @Override
            public void hookManagerStarted() {
                // Offline handling stays off from the start of the hooks until completion or
                // failure, and both of those callbacks turn it back on.
                host.stopOfflineHandling();
            }

            @Override
            public void hookManagerCompleted() {
                host.startOfflineHandling();
                presentScreen(host, item, screen);
            }

            @Override
            public void hookManagerFailed() {
                // On failure the screen is never presented, and the user stays where they were.
                host.startOfflineHandling();
            }
        }, hookScreens, null, screen.screenMap);
    }

    /**
     * A plugin's screen opens as the plugin presents it, with the item's feed as its data.
     */
    private static void presentScreen(GenericBaseFragmentActivity host, NavigationMenuItem item, ZappScreen screen) {
        String title = getTitle(item, screen);
        if (PluginScreenUtil.isPluginScreenTypeById(screen.screenId)) {
            // Plugin screens skip the fragment manager. The item's sourceUrl is wrapped as a feed
            // entry, or passed as null when there is none.
            PluginScreenUtil.processPluginScreen(host, screen, getFeedEntry(item.sourceUrl), title, PluginScreen.UNDEFINED_STYLE);
            return;
        }
        // The source type is passed as the enum constant's name, or null, which is the string form
        // DataSourceHolder stores.
        host.getGenericAppFragmentManager().presentFragment(getScreenFragment(host, screen.screenId, title,
                item.sourceType != null ? item.sourceType.name() : null, item.sourceUrl),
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
     * The screen as a generic-set fragment, with the source given as its data.
     */
    public static Fragment getScreenFragment(Context context, String screenId, String title, String sourceType, String source) {
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(sourceType, source, null, title);
        // No extra arguments are passed and nothing is prioritized, so the screen's components
        // keep their own sources.
        return GenericFragmentUtil.getGenericSetFragmentFromZappAPI(context, title, holder, screenId, null);
    }

    /**
     * A feed as an atom entry of type feed, which screens of one entry load; null without one.
     */
    private static APAtomEntry getFeedEntry(String feedUrl) {
        if (feedUrl == null) {
            return null;
        }
        APAtomEntry.Content content = new APAtomEntry.Content();
        // The FEED type marks src as a feed; ImageHoldersUtil likewise uses this type to keep such
        // entries from counting as playable. The entry's title, id and other fields stay unset.
        content.type = APAtomEntry.Type.FEED.toString();
        content.src = feedUrl;
        APAtomEntry entry = new APAtomEntry();
        entry.setContent(content);
        return entry;
    }

    /**
     * The item's screen for a TV browse row's main area; null when it has none.
     */
    public static android.app.Fragment getTvScreenFragment(NavigationMenuItem item) {
        ZappScreen screen = getScreen(item);
        // Uses the same title and source rules as the phone path, but builds a platform Fragment.
        return screen != null ? GenericTvScreenFragment.newInstance(screen.screenId, getTitle(item, screen),
                item.sourceType != null ? item.sourceType.name() : null, item.sourceUrl) : null;
    }

    private static ZappScreen getScreen(NavigationMenuItem item) {
        // A home item with no screen id gets the home screen. A search item ignores its own screen
        // id and uses the first screen of type search.
        return item.type == NavigationMenuItem.Type.HOME && item.screenId == null ? ScreensManager.getInstance().getHomeScreen()
                : ScreensManager.getInstance().getScreenForID(item.type == NavigationMenuItem.Type.SEARCH ? getSearchScreenId() : item.screenId);
    }

    private static String getTitle(NavigationMenuItem item, ZappScreen screen) {
        // An empty name counts as none. screen must be non-null.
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
        return getScreenIdByType(SEARCH_SCREEN_TYPE);
    }

    private static String getScreenIdByType(String screenType) {
        List<ZappScreen> screens = ScreensManager.getInstance().getScreenByType(screenType);
        // When several screens share a type, the first in ScreensManager's list wins. An empty
        // list gives null, and the list itself must be non-null.
        return screens.isEmpty() ? null : screens.get(0).screenId;
    }

    /**
     * The app's settings screen in an activity of its own, under the title given (else the
     * screen's name); an app without one opens nothing.
     */
    public static void handleSettingsScreenAsActivity(Context context, String title) {
        String screenId = getScreenIdByType(SETTINGS_SCREEN_TYPE);
        if (screenId == null) {
            APLogger.debug(TAG, "no settings screen");
            return;
        }
        // Opens a new activity rather than a fragment, so a plain Context is enough.
        GenericSetActivity.launchGenericSetActivityWithScreenId(context, null,
                new GenericSetActivity.GenericSetActivityOptions(title, "Generic", "Settings"), screenId);
    }

    /**
     * The live drawer: the account's live channels in a sheet from the bottom, a tap plays one
     * full screen. It opens showing its peek, or all of it when future programs are to be shown
     * at once.
     */
    public static void handleLiveDrawerPresentation(Context context, boolean autoDisplayFuturePrograms) {
        BottomSheetDialog drawer = new BottomSheetDialog(context);
        drawer.setContentView(R.layout.live_drawer);
        LinearLayout channels = drawer.findViewById(R.id.live_drawer_channels);
        for (APChannel channel : AppData.getAPAccount().getChannels()) {
            // Rows are inflated without a parent, and the cast requires the row layout's root to
            // be a TextView.
            TextView row = (TextView) View.inflate(context, R.layout.live_drawer_channel, null);
            row.setText(channel.getName());
            // Each row's lambda holds its own channel, so a tap plays that channel. The drawer is
            // dismissed before the player starts.
            row.setOnClickListener(v -> {
                drawer.dismiss();
                PlayersManager.getInstance().createPlayer(channel, context).playInFullscreen(null, 333, context);
            });
            channels.addView(row);
        }
        drawer.show();
        // The sheet is the design library's design_bottom_sheet view inside the dialog. Expanded
        // shows the whole sheet; collapsed shows only the peek height.
        BottomSheetBehavior.from(drawer.findViewById(android.support.design.R.id.design_bottom_sheet)).setState(
                autoDisplayFuturePrograms ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The item with its icon; an item that opens a link leaves the chosen tab highlighted.
     */
    public static NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        NavigationMenuViewHolder holder = new NavigationMenuViewHolder();
        holder.navigationMenuItem = navigationMenuItem;
        holder.defaultImageHolder = new ImageLoader.ImageHolder(navigationMenuItem.iconUrl);
        // Every other type, null included, is highlighted when chosen.
        holder.shouldHighlightOnSelection = navigationMenuItem.type != NavigationMenuItem.Type.URL_SCHEME
                && navigationMenuItem.type != NavigationMenuItem.Type.EXTERNAL_LINK;
        return holder;
    }
}
