package com.calletro.applicastertoolbar;

import com.calletro.zapproot.model.NavigationStyle;

/**
 * Maps NavigationStyle enum ordinals to switch case indices.
 */
public final class NavigationStyleSwitchMap {
    /**
     * The arrays are sized by values().length so every ordinal is a valid index. Unlisted
     * constants keep 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NavigationStyle.Style.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Case numbers start at 1 so they stay distinct from the default 0.
        $EnumSwitchMapping$0[NavigationStyle.Style.LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[NavigationStyle.Style.CENTER.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[NavigationStyle.BackgroundStyle.values().length];
        $EnumSwitchMapping$1[NavigationStyle.BackgroundStyle.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$1[NavigationStyle.BackgroundStyle.COLOR.ordinal()] = 2;
    }
}
