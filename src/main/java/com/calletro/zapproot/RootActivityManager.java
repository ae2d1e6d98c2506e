/*
 * Base for the object that drives a root activity. Subclasses take a configuration map, preload
 * content through a PreloadListener, and hand out a ContentConfigurator that sets up the
 * activity's content view, fragments and menu. The activity is reached through a
 * NavigationListener. The manager holds the data loader and data manager set from outside, and the
 * selected menu item, which saveState and restoreNavigationDataState carry across a Bundle under
 * one key.
 */
package com.calletro.zapproot;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class RootActivityManager {

    protected PreloadListener preloadListener ;

    protected NavigationDataLoadingSynchronizer navigationDataLoadingSynchronizer ;

    protected NavigationDataLoader navigationDataLoader;

    protected NavigationDataManager navigationDataManager;

    /**
     * The selected menu item, which may be null; it is written to and read from a Bundle by the
     * two state methods below.
     */
    protected NavigationMenuItem currentNavigationMenuItem;

    protected String UI_BUILDER_SCREEN_ID = "ui_builder_screen_id";

    /**
     * Non-static inner class, so each instance belongs to an enclosing RootActivityManager. The
     * activity is held only through a weak reference, so the configurator does not keep it from
     * being collected, and get() can return null afterwards.
     */
    public abstract class ContentConfigurator {
        protected NavigationListener navigationListener;

        protected WeakReference<Activity> activityWeakReference;

        public ContentConfigurator(Activity activity, NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
            this.activityWeakReference = new WeakReference<>(activity);
        }

        //region Public Abstract methods
        public abstract int getContentViewResourceId() ;

        public abstract void configureContent(Activity activity, boolean isMainActivity, FragmentManager fragmentManager, LayoutInflater inflater, View contentView,
                                              NavigationMenuItem.Type navigationItemType, String screenId);

        public abstract void addFragment(Fragment fragment, int mainViewContainerId, boolean addToBackStack, boolean animate , NavigationMenuItem.Type navigationMenuItemType);

        public abstract boolean hasToggleableMenu();

        public abstract boolean isMenuOpen();

        public abstract void closeMenu();

        public abstract void openMenu();

        public abstract void handleBackPress(String screenId);

        public abstract void handleToolbarPlacement(Activity activity, final String screenId);
        //endregion

        //region public virtual methods
        public void onActivityStart(Activity activity, boolean isMainActivity) {
        }
        //endregion

        public void onConfigurationChanged(Activity activity, boolean isMainActivity, Configuration newConfig) {
        }
    }

    public abstract void setConfiguration(Map<String, String> configuration);

    public abstract void preloadContent(PreloadListener preloadListener);

    public abstract ContentConfigurator getContentConfigurator(Activity activity, NavigationListener navigationListener);

    /**
     * Callback type taken by preloadContent; the manager also keeps one in the protected
     * preloadListener field.
     */
    public interface PreloadListener {
        void onPreloadReady();

        void handleException(Exception e);
    }

    public boolean shouldForceInFragmentNavigation() { return false;}

    /**
     * Writes the item only when one is selected, so a later restore finds no key and keeps
     * whatever item is current.
     */
    public void saveState(Bundle outState) {
        if (currentNavigationMenuItem != null)
            outState.putParcelable(DataTags.MENU_SELECTED_ITEM_TAG, currentNavigationMenuItem);
    }

    /**
     * Leaves currentNavigationMenuItem untouched when the key is absent. The restored item carries
     * only what NavigationMenuItem writes to a parcel, its id included, so it equals the item
     * with that id.
     */
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        // Expects a non-null bundle; passing null throws NullPointerException here.
        if (savedInstanceState.containsKey(DataTags.MENU_SELECTED_ITEM_TAG))
            currentNavigationMenuItem = (NavigationMenuItem) savedInstanceState.get(DataTags.MENU_SELECTED_ITEM_TAG);
    }

    /**
     * Bundle keys shared by saveState and restoreNavigationDataState.
     */
    public interface DataTags {
        String MENU_SELECTED_ITEM_TAG = "MENU_SELECTED_ITEM_TAG";
    }


    /**
     * Serves as a bridge between the {@link RootActivityManager} and the Activity.
     */
    public interface NavigationListener {
        void finishActivity();

        void handleNavigationMenuItemSelection(NavigationMenuItem navigationMenuItem);

        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem);

        int getFragmentContainerID();
    }

    public void setNavigationDataLoader(NavigationDataLoader navigationDataLoader) {
        this.navigationDataLoader = navigationDataLoader;
    }

    public void setNavigationDataManager(NavigationDataManager navigationDataManager){ this.navigationDataManager = navigationDataManager; }
}
