/*
 * Gives NavigationStyle constants fixed case numbers; the tables are filled from ordinal() at
 * class load, so each constant keeps its number if the enum order changes.
 */
package com.calletro.applicastertoolbar;

import com.calletro.zapproot.model.NavigationStyle;

/**
 * Maps NavigationStyle enum ordinals to switch case indices.
 */
public final class NavigationStyleSwitchMap {
    /**
     * Sized by values().length, so every ordinal is a valid index; constants not set below stay at
     * Java's default 0.
     */
    public static final int[] STYLE_CASES = new int[NavigationStyle.Style.values().length];
    public static final int[] BACKGROUND_STYLE_CASES;

    static {
        STYLE_CASES[NavigationStyle.Style.LEFT.ordinal()] = 1;
        STYLE_CASES[NavigationStyle.Style.CENTER.ordinal()] = 2;
        BACKGROUND_STYLE_CASES = new int[NavigationStyle.BackgroundStyle.values().length];
        BACKGROUND_STYLE_CASES[NavigationStyle.BackgroundStyle.IMAGE.ordinal()] = 1;
        BACKGROUND_STYLE_CASES[NavigationStyle.BackgroundStyle.COLOR.ordinal()] = 2;
    }
}
