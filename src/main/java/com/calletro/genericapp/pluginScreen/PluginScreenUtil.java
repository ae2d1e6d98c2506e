/*
 * Finds the plugin behind a UI builder screen, creates its PluginScreen, and shows the screen
 * either as a fragment or through the plugin's own present call. Lookups start from a screen id or
 * type: the screen type names a plugin in PluginManager, and that plugin's class name is
 * instantiated by reflection, except for React Native screens, which get a built-in screen class.
 * processPluginScreen drives presenting: it asks the plugin for a fragment, tags it with the
 * screen id, sets up ads, and chooses between pushing into the current activity and opening a new
 * one, with offline handling around it. Lookups by screen id give null or false when UI builder
 * mode is off.
 */
package com.calletro.genericapp.pluginScreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.fragments.LegacyReactNativeFragment;
import com.calletro.genericapp.fragments.OfflineFragment;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.plugins.advertisement.CachedContext;
import com.calletro.reactnative.plugins.APReactNativeAdapter;
import com.calletro.util.APConnectivity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginScreenUtil {
    private static final String TAG = PluginScreenUtil.class.getName();

    /**
     * Keys for screen maps; of these, only TITLE is written here, by present, into the screen map
     * before the plugin sees it.
     */
    public static final String TYPE = "type";
    public static final String IDENTIFIER = "identifier";
    public static final String NAME = "name";
    public static final String DATA_SOURCE = "data_source_model";
    public static final String STYLES = "styles";
    public static final String TITLE = "title";
    public static final String EXTRA_PROPS = "extraProps";
    public static final String GENERAL = "general";
    public static final String PLUGIN = "plugin";
    public static final String UIBUILDER_SCREEN_MODEL = "uibuilder_screen_model";

    /**
     * Goes id to screen type to plugin to screen object; any step that finds nothing ends in null.
     */
    public static PluginScreen getPluginScreenByScreenId(String screenId) {
        return getPluginScreenByScreenType(getScreenType(screenId));
    }

    public static PluginScreen getPluginScreenByScreenType(String screenType) {

        // A null or empty type returns null without consulting PluginManager; an unregistered type
        // does the same.
        if (StringUtil.isNotEmpty(screenType)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(screenType);
            if (plugin != null) {
                return getPluginScreenByClassName(plugin.className);
            }
        }

        return null;
    }

    static PluginScreen getPluginScreenByClassName(String className) {
        return getPluginScreen(className);
    }

    private static PluginScreen getPluginScreen(String screenClassName) {
        // React Native adapters are matched by substring, so any class name containing the
        // adapter's name takes this branch, and the screen type chosen depends on whether React
        // Native runs as a single bundle.
        if (screenClassName.contains(APReactNativeAdapter.class.getName())) {
            if (APUIUtils.isSingleBundleReactNative())
                return new ReactNativePluginScreen();
            else
                return new LegacyReactNativeFragment();
        }
        PluginScreen pluginScreen = null;
        Class cls;
        try {
            // Any other class must exist, have an accessible no-argument constructor and implement
            // PluginScreen; a missing class, failed construction or failed cast is only logged and
            // yields null.
            cls = Class.forName(screenClassName);
            pluginScreen = (PluginScreen) cls.newInstance();
        } catch (Exception e) {
            Log.e(PluginScreenUtil.class.getName(), e.getLocalizedMessage());
        }
        return pluginScreen;
    }

    /**
     * True only when UI builder mode is on, the id names a known screen and that screen's plugin
     * has its screen flag set; every failure along the way, a missing screen included, is caught
     * and gives false.
     */
    public static boolean isPluginScreenTypeById(String screenId) {

        boolean result = false;

        try {
            ZappScreen zappScreen = null;

            if (StringUtil.isNotEmpty(screenId) && AppData.isUIBuilder()) {
                zappScreen = ScreensManager.getInstance().getScreenForID(screenId);
            }

            Plugin plugin = PluginManager.getInstance().getPlugin(zappScreen.screenType);

            if (plugin != null) {
                result = plugin.screen;
            }

        } catch (Exception e) {
            Log.e(TAG, "failed to determine weather " + screenId + " is a plugin screen: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Same check as the phone version, but the screen comes from the TV screen manager and its
     * type is read through getType.
     */
    public static boolean isTVPluginScreenTypeById(String screenId) {

        boolean result = false;

        try {
            Screen zappScreen = null;

            if (StringUtil.isNotEmpty(screenId) && AppData.isUIBuilder()) {
                zappScreen = TvScreensManager.getInstance().getScreenForID(screenId);
            }

            Plugin plugin = PluginManager.getInstance().getPlugin(zappScreen.getType());

            if (plugin != null) {
                result = plugin.screen;
            }

        } catch (Exception e) {
            Log.e(TAG, "failed to determine weather " + screenId + " is a plugin screen: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * TV devices resolve the id through the TV screen manager and others through the phone one; an
     * unknown id gives null in both cases.
     */
    public static String getScreenType(String pluginScreenId) {
        if (!AppData.isUIBuilder())
            return null;

        if (OSUtil.isTv()) {
            Screen screen = TvScreensManager.getInstance().getScreenForID(pluginScreenId);
            return screen != null ? screen.getType() : null;
        } else {
            ZappScreen screen = AppData.isUIBuilder() ? ScreensManager.getInstance().getScreenForID(pluginScreenId) : null;
            return screen != null ? screen.screenType : null;
        }
    }

    /**
     * Returns the id of the first matching screen and null for an empty list; the list itself is
     * dereferenced, so getScreenByType must not return null.
     */
    public static String getScreenIdByType(GenericAppConstants.CellItemType type) {
        List<ZappScreen> zappScreenList = ScreensManager.getInstance().getScreenByType(mapCellTypeToScreenType(type));

        return zappScreenList.size() > 0 ? zappScreenList.get(0).screenId : null;
    }

    private static String mapCellTypeToScreenType(GenericAppConstants.CellItemType type) {
        // Example: ATOM_ARTICLE makes the first line yield null and the second ARTICLE; ATOM_VIDEO
        // yields PLAYER and keeps it; any other cell type leaves null, which is then passed to
        // getInitiatedPlugin.
        Plugin.Type pluginType = type == GenericAppConstants.CellItemType.ATOM_VIDEO ? Plugin.Type.PLAYER : null;
        pluginType = type == GenericAppConstants.CellItemType.ATOM_ARTICLE ? Plugin.Type.ARTICLE : pluginType;

        PluginManager.InitiatedPlugin plugin = PluginManager.getInstance().getInitiatedPlugin(pluginType);
        // The initiated plugin's identifier is what ScreensManager matches as a screen type.
        return plugin != null ? plugin.plugin.identifier : null;
    }

    /**
     * tabType only reaches the fragment manager on the replace path; opening a separate activity
     * ignores it.
     */
    public static void presentNativeFragment(Context context, Fragment fragment, String title, boolean shouldReplace, NavigationMenuItem.Type tabType) {
        if (context instanceof GenericBaseFragmentActivity) {
            // Replacing pushes the fragment into the current activity's container, with its
            // replace flag false. Otherwise it opens in a separate activity.
            if (!shouldReplace) {
                presentFragmentActivity(context, title, fragment);
            } else {
                GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) context;
                activity.getGenericAppFragmentManager()
                        .presentFragment(fragment, activity.getFragmentContainerID(), false, tabType);

                activity.setTitle(title);
            }
        } else {
            // The launch screen, which handles a launch link, has no container: the fragment
            // opens in an activity of its own.
            presentFragmentActivity(context, title, fragment);
        }
    }

    /**
     * In the main activity the fragment goes through the fragment manager with container 0 and the
     * external link tab type, and the title is set only when not replacing. Set activities just
     * append the fragment and ignore the title; any other context shows nothing.
     */
    public static void presentRNFragment(Context context, Fragment fragment, String title, boolean shouldReplace) {

        if (context instanceof GenericMainFragmentActivity) {

            GenericMainFragmentActivity activity = (GenericMainFragmentActivity) context;
            activity.getGenericAppFragmentManager()
                    .presentFragment(fragment, 0, shouldReplace, NavigationMenuItem.Type.EXTERNAL_LINK);

            if (!shouldReplace) {
                activity.setTitle(title);
            }
        } else if (context instanceof GenericSetFragmentActivity) {
            ((GenericSetFragmentActivity) context).addFragment(fragment);
        } else if (context instanceof GenericSetActivity) {
            ((GenericSetActivity) context).addFragment(fragment);
        }
    }

    public static void presentFragmentActivity(Context context, String title, Fragment fragment) {
        // The supplier hands back the same fragment instance on every call rather than building a
        // new one.
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, () -> {
            return fragment;
        });
    }

    /**
     * The screen's type must name a registered plugin, since plugin.className is read without a
     * null check.
     */
    public static void processPluginScreen(Context context, ZappScreen zappScreen, Serializable data, String title, int presentationStyle) {
        Plugin plugin = PluginManager.getInstance().getPlugin(zappScreen.screenType);
        PluginScreen screen = getPluginScreenByClassName(plugin.className);
        // A plugin whose screen class cannot be made has nothing to present.
        if (screen == null) {
            return;
        }

        // A null fragment means the plugin presents itself, which is the else branch below.
        Fragment fragment = screen.generateFragment(zappScreen.screenMap, data);

        // -1 means the plugin decides its own presentation style
        if (presentationStyle == PluginScreen.UNDEFINED_STYLE) {
            presentationStyle = screen.getPresentationStyle(zappScreen.screenMap);
        }
        // Only style 0 becomes true. Example: a plugin returning 0 for -1 gives true, so a native
        // fragment is pushed into the current activity. A return of 1 opens it in a new one.
        boolean shouldSetAsFragment = isPushPresentationStyle(presentationStyle);

        if (fragment != null) {
            setScreenIdToFragment(fragment, zappScreen);

            // Ad setup only applies to fragments that implement CachedContext; the screen map's
            // "advertising" entry, when present, must be a map or the cast throws.
            if(fragment instanceof  CachedContext) {
                configureAdvertising((CachedContext)fragment, (Map<String,Object>)zappScreen.screenMap.get("advertising"));
            }

            presentAsFragment(context, zappScreen, title, plugin, fragment, shouldSetAsFragment);
        } else {
            present(context, zappScreen, data, title, screen, shouldSetAsFragment);
        }
    }

    /**
     * Adds the screen id under ui_builder_screen_id, reusing an existing argument bundle so its
     * other entries survive; a null screen or empty id leaves the fragment untouched.
     */
    private static void setScreenIdToFragment(Fragment fragment, ZappScreen zappScreen) {
        if (zappScreen != null && !StringUtil.isEmpty(zappScreen.screenId)) {
            Bundle bundle;

            if (fragment.getArguments() != null) {
                bundle = fragment.getArguments();
                bundle.putString("ui_builder_screen_id", zappScreen.screenId);
            } else {
                bundle = new Bundle();
                bundle.putString("ui_builder_screen_id", zappScreen.screenId);
                fragment.setArguments(bundle);
            }
        }
    }

    private static void present(Context context, ZappScreen zappScreen, Serializable data, String title, PluginScreen screen, boolean shouldReplace) {
        // Screens not marked as supporting offline show OfflineFragment instead of the plugin when
        // there is no connection, without a replace tab type.
        boolean shouldUseOfflineScreen = (!zappScreen.supportsOffline && !APConnectivity.isConnected(context));

        // do we have offline screen to show?
        if (shouldUseOfflineScreen) {
            presentNativeFragment(context, new OfflineFragment(), title, shouldReplace, null);
        } else {
            HashMap<String, Object> screenMap = zappScreen.screenMap;
            // The title goes into the screen's own map, not a copy, so it stays in
            // zappScreen.screenMap after this call.
            screenMap.put(TITLE, title);

            screen.present(context, screenMap, data, shouldReplace);
        }
    }

    private static void presentAsFragment(Context context, ZappScreen zappScreen, String title, Plugin plugin, Fragment fragment, boolean shouldReplace) {
        // Offline handling is toggled only for screens that support offline while disconnected: it
        // is stopped before the fragment is shown and started again after it.
        boolean shouldUseOfflineScreen = (zappScreen.supportsOffline && !APConnectivity.isConnected(context));

        if (shouldUseOfflineScreen) {
            stopOfflineHandling(context);
        }

        // React Native plugins go through presentRNFragment, which also covers set activities; all
        // others take the native path with no tab type.
        if (plugin.isRNPlugin) {
            presentRNFragment(context, fragment, title, shouldReplace);
        } else {
            presentNativeFragment(context, fragment, title, shouldReplace, null);
        }

        if (shouldUseOfflineScreen) {
            startOfflineHandling(context);
        }
    }

    private static void startOfflineHandling(Context context) {
        // Contexts that are not a GenericBaseFragmentActivity are left alone, here and in
        // stopOfflineHandling.
        if (context instanceof GenericBaseFragmentActivity) {
            GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) context;
            activity.startOfflineHandling();
        }
    }

    private static void stopOfflineHandling(Context context) {
        if (context instanceof GenericBaseFragmentActivity) {
            GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) context;
            activity.stopOfflineHandling();
        }
    }

    private static void configureAdvertising(CachedContext fragment, Map<String, Object> map) {
        // A missing advertising map changes nothing; otherwise banner and interstitial ids are
        // each set on their own, only when non-empty, at UIBuilder priority.
        if(map != null) {
            String interstitial = (String) map.get("interstitial_ad_unit_id");
            String banner = (String) map.get("banner_ad_unit_id");
            // May be null when the key is absent: the interstitial is then not limited to once.
            // Values of other types throw ClassCastException from these casts.
            Boolean displayAdOnce = (Boolean) map.get("display_interstitial_once");

            if (StringUtil.isNotEmpty(banner))
                AdCacheManager.setBannerId(AdCacheManager.Priority.UIBuilder, fragment, banner);

            if (StringUtil.isNotEmpty(interstitial))
                AdCacheManager.setInterstitialId(AdCacheManager.Priority.UIBuilder, fragment, interstitial, Boolean.TRUE.equals(displayAdOnce));
        }
    }

    private static boolean isPushPresentationStyle(int screenPresentStyle) {
        return screenPresentStyle == PluginScreen.PUSH_STYLE;
    }
}
