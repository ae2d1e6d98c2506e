package com.calletro.plugins.advertisement.model

import com.calletro.plugins.advertisement.view.AdType

/**
 * The ad to load: its unit, its type, and the banner size it asks for ("BANNER",
 * "FULL_SCREEN"…).
 */
class AdConfig(val adUnitId: String, val adType: AdType, val bannerType: String)
