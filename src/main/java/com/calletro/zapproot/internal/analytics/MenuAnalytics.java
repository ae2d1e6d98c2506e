/*
 * Logs menu events through AnalyticsAgentUtil with string parameter maps. The menu name is always
 * sent, and item details only when a holder with an item is given.
 */
package com.calletro.zapproot.internal.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of a menu plugin: the menu opened, an item chosen in it.
 */
public class MenuAnalytics {

    static final String MENU_OPENED = "Menu: Open Menu";
    static final String MENU_ITEM_SELECTED = "Menu: Item Selected";

    public void logMenuOpened(String menuName) {
        Map<String, String> params = new HashMap<>();
        params.put("Menu", menuName);
        AnalyticsAgentUtil.logEvent(MENU_OPENED, params);
    }

    public void logMenuItemSelected(String menuName, NavigationMenuViewHolder holder) {
        Map<String, String> params = new HashMap<>();
        params.put("Menu", menuName);
        // A null holder, or a holder without an item, still logs the event, carrying only the menu
        // name.
        NavigationMenuItem item = holder != null ? holder.navigationMenuItem : null;
        if (item != null) {
            // Title and screen id are stored as they are, so a null value becomes a null entry in
            // the HashMap.
            params.put("Item Title", item.title);
            params.put("Target Screen", item.screenId);
        }
        AnalyticsAgentUtil.logEvent(MENU_ITEM_SELECTED, params);
    }
}
