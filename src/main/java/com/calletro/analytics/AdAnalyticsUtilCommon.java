/*
 * Logs an ad's state change as an event named "Ad: " followed by the state's string form. The
 * presenter's provider name, its config's ad unit id and the given priority go in as parameters.
 */
package com.calletro.analytics;

import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdViewState;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of ads.
 */
public class AdAnalyticsUtilCommon {

    /**
     * An ad's state change, with its provider, unit and the priority its unit was cached at.
     */
    public static void logStateChanged(AdViewPresenter presenter, AdViewState state, String priority) {
        Map<String, String> params = new HashMap<>();
        params.put("Provider", presenter.getProviderName());
        params.put("Ad Unit", presenter.getConfig().getAdUnitId());
        params.put("Priority", priority);
        AnalyticsAgentUtil.logEvent("Ad: " + state, params);
    }
}
