/*
 * Gson model of one screen in the layout JSON, which also carries the same screen as a raw map.
 * ScreensManager reads each screen twice: once into these fields and once into screenMap.
 * ComponentMetadataRepository later turns screenMap back into JSON for the UI-builder mappers. A
 * Navigation holds NavItems, and a NavItem may hold its own nav_items, which form nested menus.
 */
package com.calletro.genericapp.zapp.model;

import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * A UI-builder screen, read by Gson from the app's layout: its id and type, whether it is the
 * home (or the offline home) screen, and its navigations (the menu, the nav bar) with their
 * items. screenMap holds the screen's whole JSON.
 */
public class ZappScreen implements Screen {

    @SerializedName("id")
    public String screenId;
    @SerializedName("type")
    public String screenType;
    public String name;
    /**
     * When the JSON leaves them out, these booleans stay false; a layout with no home flag makes
     * getHomeScreen return null.
     */
    @SerializedName("home")
    public boolean isHome;
    @SerializedName("home_offline")
    public boolean isHomeOffline;
    @SerializedName("supports_offline")
    public boolean supportsOffline;
    public List<Navigation> navigations;
    /**
     * transient makes Gson skip this field both when reading and when writing, so it stays null
     * until ScreensManager fills it.
     */
    public transient HashMap<String, Object> screenMap;

    @Override
    public String getType() {
        return screenType;
    }

    public enum NavigationCategory {
        @SerializedName("menu") MENU,
        @SerializedName("nav_bar") NAVBAR
    }

    public enum NavItemType {
        @SerializedName("live_drawer") LIVE_DRAWER,
        @SerializedName("label") LABEL,
        @SerializedName("button") BUTTON,
        @SerializedName("header") HEADER,
        @SerializedName("chromecast") CHROMECAST,
        @SerializedName("calletro_epg") CALLETRO_EPG,
        @SerializedName("calletro_settings") CALLETRO_SETTINGS,
        @SerializedName("nested_menu") NESTED_MENU
    }

    public enum DataSourceType {
        @SerializedName("ATOM_FEED") ATOM_FEED,
        @SerializedName("WEB_URL") WEB_URL
    }

    /**
     * A navigation of the screen; its navigation type names the plugin that shows it.
     */
    public static class Navigation {
        @SerializedName("navigation_type")
        public String navigationType;
        public NavigationCategory category;
        @SerializedName("nav_items")
        public List<NavItem> navItems;
        /**
         * Kept as raw JSON objects; no code here reads their keys.
         */
        @SerializedName("styles")
        public JsonObject styleJson;
        @SerializedName("assets")
        public JsonObject assetsJson;
    }

    public static class NavItem {
        public String id;
        public String title;
        public NavItemType type;
        /**
         * Stays 0 when the JSON gives no position.
         */
        public int position;
        public DataSource data;
        public NavItemAssets assets;
        @SerializedName("styles")
        public JsonObject styleJson;
        @SerializedName("nav_items")
        public List<NavItem> navItems;
    }

    /**
     * What an item opens: a screen, with the source of its content.
     */
    public static class DataSource {
        @SerializedName("target")
        public String targetScreen;
        public String source;
        /**
         * Gson sets this private field by reflection, and getDataSourceType is the only way to
         * read it.
         */
        private DataSourceType type;

        public DataSourceType getDataSourceType() {
            return type;
        }
    }

    public static class NavItemAssets {
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("selected_icon_url")
        public String iconSelected;
    }
}
