/*
 * Declares what a toolbar plugin must provide for ToolbarManager to drive it: build the toolbar,
 * fill its option menu, set the action button and title, and report a toolbar state from metadata.
 * Through GenericPluginI it also accepts a plugin model, which ToolbarManager sets before first
 * use.
 */
package com.calletro.zapproot.toolbar;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.calletro.plugin_manager.GenericPluginI;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;

/**
 * Toolbar plugin is a plugin instance that is in charge of creating
 * the top navigation bar.
 */

public interface ToolbarPlugin extends GenericPluginI {

    /**
     * ToolbarManager passes R.id.toolbar as toolbarResId and returns the result to its own caller.
     */
    Toolbar configureToolbar(AppCompatActivity activity,
                             ToolbarNavigationMetaData metaData,
                             int toolbarResId,
                             boolean isMainScreen,
                             String screenId);

    /**
     * Called by ToolbarManager before the content configurator positions the toolbar.
     */
    void createOptionMenu(AppCompatActivity activity,
                          Toolbar toolbar,
                          Menu menu,
                          ToolbarNavigationMetaData metaData,
                          String screenId,
                          boolean isMainScreen,
                          ToolbarItemClickListener listener);

    /**
     * The two-sided configurator calls this after each fragment replacement, passing itself as the
     * configurator.
     */
    void setActionButton(Activity activity, FragmentManager fragmentManager, RootActivityManager.ContentConfigurator contentConfigurator);

    void setTitle(Toolbar toolbar, String title);

    /**
     * The state is derived only from the metadata given; ToolbarManager looks that metadata up per
     * screen.
     */
    NavigationStyle.State getToolbarState(ToolbarNavigationMetaData metaData);
}
