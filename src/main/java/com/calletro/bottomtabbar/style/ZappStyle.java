/*
 * Holds a text style that Gson fills from JSON; TabItemStyle reads it and applyStyle applies it.
 */
package com.calletro.bottomtabbar.style;

import com.google.gson.annotations.SerializedName;

/**
 * A text style of the app's data: colour, size (sp) and font.
 */
public class ZappStyle {

    /**
     * These fields are protected so TabItemStyle can copy them; unset fields stay null or 0.
     */
    @SerializedName("color")
    protected String color;
    @SerializedName("font_size")
    protected int fontSize;
    @SerializedName("font")
    protected String font;

    public String getColor() {
        return color;
    }

    /** 0 or less: the view's own size. */
    public int getFontSize() {
        return fontSize;
    }

    public String getFont() {
        return font;
    }
}
