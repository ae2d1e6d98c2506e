/*
 * Declares the contract for navigation menu and toolbar data. It covers preloading legacy toolbar
 * data through a loader with a success listener, plus queries for menu items and view holders,
 * plugin ids, home and offline home screen ids, menu style and asset JSON, nesting, and per-screen
 * toolbar metadata.
 */
package com.calletro.zapproot;

import android.app.Activity;
import android.content.Context;

import com.calletro.listeners.results.SuccessListener;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.google.gson.JsonObject;

import java.util.List;

public interface NavigationDataManager {

    void preloadLegacyToolBarData(Context context, NavigationDataLoader navigationDataLoader, SuccessListener successCallback);

    String getMenuPluginId();

    List<NavigationMenuItem> getNavigationMenuItemList(Activity activity);

    List<NavigationMenuViewHolder> getNavigationMenuViewHolderList(Activity activity);

    String getMenuNavigationMetaDataJson();

    ToolbarNavigationMetaData getToolbarNavigationMetaData(Activity activity, String screenId);

    boolean isNestedMenu();

    String getHomeScreenId();

    String getHomeOfflineScreenId();

    JsonObject getMenuStyle();

    JsonObject getMenuAssets();

    String getToolbarPluginId(String screenId);
}
