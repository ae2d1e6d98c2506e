/*
 * Gson-mapped navigation style. Enum constants are matched by their serialized names, and an
 * unknown value such as "bottom" reads as null. Fields missing from the JSON keep Java defaults:
 * null, false or 0. EMPTY_NAVIGATION_STYLE is one shared instance with every field at those
 * defaults.
 */
package com.calletro.zapproot.model;

import com.google.gson.annotations.SerializedName;

/**
 * The style of a navigation (nav bar or menu), read by Gson from the navigation's style JSON.
 */
public class NavigationStyle {

    public static final NavigationStyle EMPTY_NAVIGATION_STYLE = new NavigationStyle();

    /** Where the toolbar sits over the content. */
    public enum State {
        @SerializedName("on_top") ON_TOP,
        @SerializedName("overlay") OVERLAY,
        @SerializedName("hidden") HIDDEN
    }

    /** Alignment of the title and logo. */
    public enum Style {
        @SerializedName("left") LEFT,
        @SerializedName("center") CENTER
    }

    public enum PresentationStyle {
        @SerializedName("title") TITLE,
        @SerializedName("logo") LOGO
    }

    public enum BackgroundStyle {
        @SerializedName("image") IMAGE,
        @SerializedName("color") COLOR
    }

    public State state;
    public Style style;
    @SerializedName("presentation_style")
    public PresentationStyle presentationStyle;
    @SerializedName("homescreen_show_logo")
    public boolean homescreenShowLogo;
    @SerializedName("background_style")
    public BackgroundStyle backgroundStyle;
    @SerializedName("background_image_url")
    public String backgroundImageUrl;
    /**
     * Kept as the raw text from the JSON, and nothing here parses it into a colour.
     */
    @SerializedName("background_color")
    public String backgroundColor;
    @SerializedName("font_name")
    public String fontName;
    /** Sizes of 0 or less mean the layout's own size. */
    @SerializedName("title_size")
    public int titleSize;
    @SerializedName("title_size_tablet")
    public int titleSizeTablet;
    @SerializedName("title_color")
    public String titleColor;
}
