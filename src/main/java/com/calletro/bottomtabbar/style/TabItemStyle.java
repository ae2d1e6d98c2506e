/*
 * Copies colour, size and font from JSON parsed as a plain ZappStyle.
 */
package com.calletro.bottomtabbar.style;

import com.google.gson.Gson;

/**
 * The style of the tab titles, read from its JSON ({"color", "font_size", "font"}); unreadable
 * JSON gives no values.
 */
public class TabItemStyle extends ZappStyle {

    public TabItemStyle(String styleJson) {
        try {
            // A parse failure and a null result both leave the inherited fields at their defaults:
            // null strings and size 0.
            ZappStyle style = new Gson().fromJson(styleJson, ZappStyle.class);
            if (style != null) {
                color = style.color;
                fontSize = style.fontSize;
                font = style.font;
            }
        } catch (RuntimeException e) {
            // no values
        }
    }
}
