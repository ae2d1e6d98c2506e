/*
 * Maps a size string to a target name, with "banner" as the default.
 */
package com.calletro.somdfpplugin

object ConfigTargetMapper {
    fun map(adviewSize: String): String {
        return when (adviewSize) {
            "BOX_BANNER" -> "rectangle"
            "SPONSOR" -> "sponsor"
            else -> "banner"
        }
    }
}
