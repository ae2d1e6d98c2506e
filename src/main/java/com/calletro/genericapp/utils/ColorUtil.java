/*
 * Turns colour strings into Android colour ints without throwing.
 */
package com.calletro.genericapp.utils;

import android.graphics.Color;

public class ColorUtil {

    /** The colour of a "#RRGGBB" or "#AARRGGBB" string; transparent for none or a bad one. */
    public static int getColorFromString(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, and the
            // catch below turns that into transparent.
            return color != null ? Color.parseColor(color) : Color.TRANSPARENT;
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
