/*
 * Resolves the toolbar plugin for a screen and hands it toolbar creation, option menus, action
 * buttons, titles and state. One process-wide instance needs a NavigationDataManager injected
 * first; several entry points return early or report an error without it. Lookup goes from screen
 * id to plugin id through the data manager (only in UI builder mode), then to a cache, then to
 * PluginManager, then to a built-in default, and the result is cached under that plugin id.
 * Callers pass a screen id and get behaviour from whichever plugin that id maps to.
 */
package com.calletro.zapproot.toolbar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.listeners.results.SuccessListener;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.AppData;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.NavigationDataManager;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.calletro.zapproot.toolbar.defaults.DefaultLegacyToolbarPlugin;
import com.calletro.zapproot.toolbar.defaults.DefaultToolbarPlugin;

import java.util.HashMap;
import java.util.Map;

public class ToolbarManager {

    private static ToolbarManager instance;
    private static final String TAG = "ToolbarManager";
    private NavigationDataManager navigationDataManager;

    /**
     * Keyed by plugin id, and the key may be null; outside UI builder mode every screen resolves
     * to a null id and so to one shared entry.
     */
    private Map<String, ToolbarPlugin> pluginCache = new HashMap<>();

    private ToolbarManager() {
    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static ToolbarManager getInstance() {
        if (instance == null) {
            synchronized (ToolbarManager.class) {
                if (instance == null) {
                    instance = new ToolbarManager();
                }
            }
        }

        return instance;
    }

    public void setNavigationDataManager(NavigationDataManager dataManager) {
        this.navigationDataManager = dataManager;
    }

    public ToolbarPlugin getPlugin(String screenId) {

        // Outside UI builder mode the screen id is not consulted at all.
        String pluginId = (AppData.isUIBuilder()) ? navigationDataManager.getToolbarPluginId(screenId) : null;

        ToolbarPlugin plugin = pluginCache.get(pluginId);

        // A missing or failed load falls back to the default plugin, which is then cached under
        // the same id, so loadPlugin is not tried again for that id.
        if (plugin == null) {
            plugin = loadPlugin(pluginId);
            if (plugin == null) {
                plugin = createDefaultPlugin();
            }

            pluginCache.put(pluginId, plugin);
        }

        return plugin;
    }

    /**
     * Resolves with a null screen id; outside UI builder mode this gives the same plugin every
     * screen gets.
     */
    @Deprecated
    public ToolbarPlugin getPlugin() {
        return getPlugin(null);
    }

    /**
     * Whether the toolbar is legacy is judged only from the home screen's plugin.
     */
    public boolean isLegacy() {
        ToolbarPlugin plugin = getPlugin(navigationDataManager.getHomeScreenId());
        return plugin instanceof LegacyToolbarPlugin;
    }

    public Toolbar configureToolBar(AppCompatActivity activity, boolean isMainScreen, String screenId) {
        // Returns null rather than throwing when the data manager was never injected.
        if (navigationDataManager == null) {
            Log.d(TAG, "data manger not injected!");
            return null;
        }

        ToolbarNavigationMetaData metaData = navigationDataManager.getToolbarNavigationMetaData(activity, screenId);
        ToolbarPlugin toolbarPlugin = getPlugin(screenId);

        // The plugin is given R.id.toolbar as the id of the view to set up.
        return toolbarPlugin.configureToolbar(activity, metaData, R.id.toolbar, isMainScreen, screenId);
    }

    /**
     * Swaps the toolbar view for a freshly inflated placeholder at the same child index, so
     * sibling order in the parent is kept; it is inflated without attaching so addView can place
     * it there. A toolbar view with a ViewGroup parent must be present.
     */
    public void resetToolbarView(AppCompatActivity activity) {
        View toolbarView = activity.findViewById(R.id.toolbar);
        ViewGroup parent = (ViewGroup) toolbarView.getParent();
        int index = parent.indexOfChild(toolbarView);
        parent.removeView(toolbarView);
        View layout = activity.getLayoutInflater().inflate(R.layout.viewstub_layout, parent, false);
        parent.addView(layout, index);
    }

    public boolean onCreateOptionsMenuDelegate(Toolbar toolbar,
                                               Menu menu,
                                               AppCompatActivity activity,
                                               String screenId,
                                               boolean isMainScreen,
                                               RootActivityManager.ContentConfigurator contentConfigurator,
                                               ToolbarItemClickListener listener) {
        // Returns false without a data manager, reporting that no menu was built.
        if (navigationDataManager == null) {
            Log.d(TAG, "Failed to create toolbar: data manager not injected!");
            return false;
        }

        ToolbarPlugin plugin = getPlugin(screenId);
        ToolbarNavigationMetaData metaData = navigationDataManager.getToolbarNavigationMetaData(activity, screenId);

        // The plugin builds the menu first; only then is the configurator asked to place the
        // toolbar for this screen.
        plugin.createOptionMenu(activity, toolbar, menu, metaData, screenId, isMainScreen, listener);

        contentConfigurator.handleToolbarPlacement(activity, screenId);

        return true;
    }

    @Deprecated
    public void setTitle(Toolbar toolbar, String title) {
        ToolbarPlugin plugin = getPlugin();
        plugin.setTitle(toolbar, title);
    }

    @Deprecated
    public void setActionButton(Activity activity, FragmentManager fragmentManager, RootActivityManager.ContentConfigurator contentConfigurator) {
        // A null activity is logged and skipped instead of reaching the plugin.
        if (activity == null) {
            Log.d(TAG, "could not set the menu icon - activity is null");
            return;
        }

        ToolbarPlugin plugin = getPlugin();
        plugin.setActionButton(activity, fragmentManager, contentConfigurator);
    }

    public void preloadLegacyData(Context context, NavigationDataLoader dataLoader, SuccessListener listener) {
        if (navigationDataManager == null) {
            // Failure goes to the listener instead of being thrown, so the caller's error path
            // runs.
            listener.onError(new Exception("data manger not injected"));
            return;
        }

        navigationDataManager.preloadLegacyToolBarData(context, dataLoader, listener);
    }

    /**
     * Needs the data manager to be injected; the state comes from the screen's plugin reading that
     * screen's metadata.
     */
    public NavigationStyle.State getToolbarState(Activity activity, String screenId) {
        ToolbarNavigationMetaData metaData = navigationDataManager.getToolbarNavigationMetaData(activity, screenId);
        return getPlugin(screenId).getToolbarState(metaData);
    }


    /**
     * Acts only on an AppCompatActivity with a support action bar; any other activity is left as
     * is.
     */
    public void hideToolbar(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;

            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().hide();
            }
        }
    }

    public void showToolbar(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;

            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().show();
            }
        }
    }

    /**
     * Used only when no plugin could be loaded for an id; the navigation bar API flag chooses
     * between the two defaults.
     */
    private ToolbarPlugin createDefaultPlugin() {
        return AppData.isUiBuilderNavBarApiUsed() ? new DefaultToolbarPlugin() : new DefaultLegacyToolbarPlugin();
    }

    /**
     * Returns null when no matching plugin exists, when the instance found is not a ToolbarPlugin,
     * or when PluginManager throws; getPlugin then substitutes the default.
     */
    private ToolbarPlugin loadPlugin(String pluginId) {
        ToolbarPlugin toolbar = null;
        try {

            PluginManager.InitiatedPlugin initiatedPlugin = null;

            // first look up the plugin registered under the given id
            if (pluginId != null) {
                initiatedPlugin = PluginManager.getInstance().getInitiatedPlugin(pluginId);
            }

            //if  not we get the default plugin
            if (initiatedPlugin == null) {
                initiatedPlugin = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.NAV_BAR);
            }

            if (initiatedPlugin != null && initiatedPlugin.instance instanceof ToolbarPlugin) {
                toolbar = (ToolbarPlugin) initiatedPlugin.instance;
                // The plugin model is handed over before the instance is returned, so it is in
                // place for the first call.
                toolbar.setPluginModel(initiatedPlugin.plugin);
            }

        } catch (Exception e) {
            Log.d(TAG, "error initializing the toolbar plugin", e);
        }

        return toolbar;
    }

    /**
     * True only when the current screen has a plugin id that differs from the previous screen's.
     * Example: "a" against "b" or against null gives true; a null current id, "a" against "a", or
     * no data manager gives false.
     */
    public boolean shouldRecreateToolbar(String currentScreenId, String previousScreenId) {
        if (navigationDataManager != null) {
            String currentPluginId = navigationDataManager.getToolbarPluginId(currentScreenId);
            String previousPluginId = navigationDataManager.getToolbarPluginId(previousScreenId);
            return currentPluginId != null && !currentPluginId.equals(previousPluginId);
        } else {
            return false;
        }
    }


}
