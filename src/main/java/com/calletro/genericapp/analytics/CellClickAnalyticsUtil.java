/*
 * Logs a "Header Clicked" analytics event when a component's header is tapped.
 */
package com.calletro.genericapp.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.components.model.ComponentMetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of taps on a generic screen's components.
 */
public class CellClickAnalyticsUtil {

    public void reportHeaderClicked(ComponentMetaData componentMetaData) {
        Map<String, String> params = new HashMap<>();
        params.put("Component Title", componentMetaData.getTitle());
        // getHeader() is dereferenced, so the component must have a header.
        params.put("Target Screen", componentMetaData.getHeader().getTargetScreen());
        AnalyticsAgentUtil.logEvent("Header Clicked", params);
    }
}
