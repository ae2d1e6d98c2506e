/*
 * Chooses the Google ad size for an ad type. Only inline banners look at the size string, and some
 * of those pick a larger size on tablets.
 */
package com.calletro.somdfpplugin

import com.calletro.plugins.advertisement.view.AdType
import com.calletro.util.OSUtil
import com.google.android.gms.ads.AdSize

object AdSizeMapper {
    fun map(adType: AdType, adviewSize: String): AdSize {
        return when (adType) {
            AdType.SCREEN_BANNER -> AdSize.BANNER
            AdType.INLINE_BANNER -> {
                // Unknown strings fall back to the standard banner, the same size that screen
                // banners get.
                when (adviewSize) {
                    "BOX_BANNER" -> AdSize.MEDIUM_RECTANGLE
                    "SPONSOR" -> AdSize(320, 51)
                    "BILLBOARD_BANNER" -> if (OSUtil.isTablet()) AdSize(728, 250) else AdSize(300, 250)
                    "BANNER" -> if (OSUtil.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER
                    "SMART_BANNER" -> AdSize.SMART_BANNER
                    else -> AdSize.BANNER
                }
            }
            AdType.INTERSTITIAL -> AdSize.FULL_BANNER
        }
    }
}
