/*
 * Gives an ad slot's size as this module's Size.
 */
package com.calletro.somdfpplugin

import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.Size

/**
 * The size, in dp, of the DFP ad slot for an ad type and size name.
 */
object SizeMapper {
    /**
     * Copies only the width and height of AdSizeMapper's result.
     */
    fun map(adType: AdType, adviewSize: String) = AdSizeMapper.map(adType, adviewSize).let { Size(it.width, it.height) }
}
