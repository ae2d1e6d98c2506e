/*
 * Describes an ad to load by unit id, type and requested size.
 */
package com.calletro.plugins.advertisement.model

import com.calletro.plugins.advertisement.view.AdType

/**
 * The ad to load: its unit, its type, and the banner size it asks for ("BANNER",
 * "FULL_SCREEN"…), which a presenter may change when it reloads the ad at another size.
 */
class AdConfig(val adUnitId: String, val adType: AdType, bannerType: String) {
    /**
     * Seeded from the constructor's bannerType; bannerType itself is not kept as a property.
     */
    var adSize: String = bannerType

    // Whether the ad is shown in the presenter's own layout rather than bare.
    var customizedLayout: Boolean = false
}
