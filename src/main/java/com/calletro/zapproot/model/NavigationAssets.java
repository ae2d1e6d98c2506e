/*
 * Gson-mapped image URLs for a navigation; a field missing from the JSON stays null.
 * EMPTY_NAVIGATION_ASSETS is one shared instance, so changing its fields changes it everywhere.
 */
package com.calletro.zapproot.model;

import com.google.gson.annotations.SerializedName;

/**
 * The image URLs of a navigation, read by Gson from the navigation's assets JSON.
 */
public class NavigationAssets {

    public static final NavigationAssets EMPTY_NAVIGATION_ASSETS = new NavigationAssets();

    @SerializedName("app_logo_url")
    public String appLogoUrl;
    @SerializedName("back_button_url")
    public String backButtonUrl;
    @SerializedName("menu_button_url")
    public String menuButtonUrl;
}
