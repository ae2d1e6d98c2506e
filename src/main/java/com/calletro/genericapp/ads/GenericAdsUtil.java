/*
 * Reads the app's ad unit ids from AppData's extensions, turning whatever value is stored into a
 * string, or null when nothing is stored.
 */
package com.calletro.genericapp.ads;

import com.calletro.model.APCategory;
import com.calletro.util.AppData;

import java.util.Map;

/**
 * The ad units the app's account names: one banner unit for every screen
 * ("generic_ad_unit_id"), and interstitial units per category id ("category_interstitial_ad_units").
 */
public class GenericAdsUtil {

    static final String GENERIC_AD_UNIT_ID = "generic_ad_unit_id";
    static final String CATEGORY_INTERSTITIAL_AD_UNITS = "category_interstitial_ad_units";

    public static String getGenericAdUnitID() {
        Object unitId = AppData.getAPExtension(GENERIC_AD_UNIT_ID);
        // String.valueOf also turns a numeric extension into its digits.
        return unitId != null ? String.valueOf(unitId) : null;
    }

    /**
     * Null when the account names no unit for the category.
     */
    public static String getInterstitialAdUnit(APCategory category) {
        Object units = AppData.getAPExtension(CATEGORY_INTERSTITIAL_AD_UNITS);
        // Anything other than a map, or a map without the category's id as a key, gives null. The
        // category must be non-null.
        Object unitId = units instanceof Map ? ((Map<?, ?>) units).get(category.getId()) : null;
        return unitId != null ? String.valueOf(unitId) : null;
    }
}
