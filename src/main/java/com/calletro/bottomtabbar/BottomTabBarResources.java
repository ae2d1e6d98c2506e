package com.calletro.bottomtabbar;

/**
 * The resources of the bottom tab bar.
 */
public final class BottomTabBarResources {

    public static final class ResourceLayout {
        /** The bar itself: a BottomBar as the root. */
        public static final int bottom_tab_bar = R.layout.bottom_tab_bar;
    }
}
