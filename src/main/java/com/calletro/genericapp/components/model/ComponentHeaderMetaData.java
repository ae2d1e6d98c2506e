/*
 * Gson fills this from a component's "header" object. Fields without SerializedName take their
 * field name as the JSON key, as with title and clickable. Only getters are offered, so the values
 * stay as parsed.
 */
package com.calletro.genericapp.components.model;

import com.google.gson.annotations.SerializedName;

/**
 * A component's header: its title, side padding (dp) and background colour (a colour resource
 * name), whether it shows the title and the tap indicator, and what a tap opens.
 */
public class ComponentHeaderMetaData {

    private String title;
    @SerializedName("side_padding")
    private float sidePadding;
    @SerializedName("background_color")
    private String backgroundColor;
    /**
     * Gson builds the object through its implicit no-argument constructor, so a header without
     * show_title keeps true. The other flags default to false and the padding to 0.
     */
    @SerializedName("show_title")
    private boolean showTitle = true;
    @SerializedName("show_action_image")
    private boolean showActionImage;
    private boolean clickable;
    /** Opens the component's own source as a generic screen. */
    @SerializedName("generic_screen")
    private boolean genericScreen;
    @SerializedName("target_screen")
    private String targetScreen;

    public String getTitle() {
        return title;
    }

    public float getSidePadding() {
        return sidePadding;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean shouldShowTitle() {
        return showTitle;
    }

    public boolean shouldShowActionImage() {
        return showActionImage;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isGenericScreen() {
        return genericScreen;
    }

    public String getTargetScreen() {
        return targetScreen;
    }
}
