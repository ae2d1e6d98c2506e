/*
 * Logs nav bar events through AnalyticsAgentUtil. Each call builds a fresh parameter map and sends
 * exactly one event.
 */
package com.calletro.zapproot.internal.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the nav bar: a button tapped, the back button tapped.
 */
public class NavigationAnalytics {

    static final String ITEM_CLICKED = "Nav Bar: Item Clicked";
    static final String BACK_BUTTON_CLICKED = "Nav Bar: Back Button Clicked";

    public void trackMenuItemClick(NavigationMenuViewHolder holder) {
        Map<String, String> params = new HashMap<>();
        // A missing holder or item still logs the click, with an empty parameter map.
        NavigationMenuItem item = holder != null ? holder.navigationMenuItem : null;
        if (item != null) {
            params.put("Item Title", item.title);
            // String.valueOf turns a null type into "null" instead of throwing.
            params.put("Item Type", String.valueOf(item.type));
            params.put("Target Screen", item.screenId);
        }
        AnalyticsAgentUtil.logEvent(ITEM_CLICKED, params);
    }

    public void trackBackButtonClick(String screenId, boolean fromToolbar) {
        Map<String, String> params = new HashMap<>();
        params.put("Screen", screenId);
        // The flag is sent as the text "true" or "false".
        params.put("From Toolbar", String.valueOf(fromToolbar));
        AnalyticsAgentUtil.logEvent(BACK_BUTTON_CLICKED, params);
    }
}
