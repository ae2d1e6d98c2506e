/*
 * Immutable holder of one toolbar's setup. The constructor stores the two item lists, the style,
 * the assets and the home screen id exactly as passed, and each getter returns that same
 * reference, so a change made through a returned list is seen by every other reader.
 */
package com.calletro.zapproot.model;

import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * What a screen's toolbar shows: its buttons, style and assets, and which screen is home.
 */
public class ToolbarNavigationMetaData {

    private final List<NavigationMenuViewHolder> primaryItems;
    private final List<NavigationMenuViewHolder> secondaryItems;
    private final NavigationStyle style;
    private final NavigationAssets assets;
    /**
     * Id of the screen that counts as home. Nothing checks it, so any string, including null, is
     * kept.
     */
    private final String homeScreenId;

    public ToolbarNavigationMetaData(List<NavigationMenuViewHolder> primaryItems,
                                     List<NavigationMenuViewHolder> secondaryItems,
                                     NavigationStyle style,
                                     NavigationAssets assets,
                                     String homeScreenId) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.style = style;
        this.assets = assets;
        this.homeScreenId = homeScreenId;
    }

    public List<NavigationMenuViewHolder> getPrimaryItems() {
        return primaryItems;
    }

    public NavigationStyle getStyle() {
        return style;
    }

    public NavigationAssets getAssets() {
        return assets;
    }

    public String getHomeScreenId() {
        return homeScreenId;
    }
}
