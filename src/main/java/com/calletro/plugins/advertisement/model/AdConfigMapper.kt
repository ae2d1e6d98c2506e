/*
 * Builds an AdConfig from an ad type and component metadata, taking the ad unit id from the
 * metadata and the banner type from its component style.
 */
package com.calletro.plugins.advertisement.model

import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.plugins.advertisement.view.AdType

object AdConfigMapper {
    fun map(
            adType: AdType,
            metaData: ComponentMetaData
    ): AdConfig {
        return AdConfig(
                adUnitId = metaData.adUnitId,
                adType = adType,
                bannerType = metaData.componentStyle.bannerType
        )
    }
}
