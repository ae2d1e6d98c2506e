/*
 * Maps a component type to the string identifier of the plugin that renders it, or to null when
 * that type has no plugin. Most listed types reuse their enum name in lower case, and two types
 * get fixed identifiers.
 */
package com.calletro.genericapp.components.mappers

import com.calletro.genericapp.components.model.ComponentMetaData
import java.util.Locale

object PluginIdMapper {

    /**
     * Returns null for every type not listed in the when, so callers must handle the absent case.
     */
    fun map(componentType: ComponentMetaData.ComponentType): String? {

        return when(componentType) {
            // Locale.ROOT keeps the result the same whatever the device language, so LIVE_TICKER
            // always becomes live_ticker.
            ComponentMetaData.ComponentType.STANDINGS,
            ComponentMetaData.ComponentType.FIXTURES,
            ComponentMetaData.ComponentType.LIVE_TICKER,
            ComponentMetaData.ComponentType.SQUAD,
            ComponentMetaData.ComponentType.TOP_PLAYER,
            ComponentMetaData.ComponentType.TRANSFERS,
            ComponentMetaData.ComponentType.LIVE_MATCH,
            ComponentMetaData.ComponentType.INFO,
            ComponentMetaData.ComponentType.STATS,
            ComponentMetaData.ComponentType.FIXTURES_MOTORSPORT_CALENDAR,
            ComponentMetaData.ComponentType.FIXTURES_MOTORSPORT_SCHEDULE,
            ComponentMetaData.ComponentType.FIXTURES_TENNIS_CALENDAR,
            ComponentMetaData.ComponentType.RN_INLINE_VIDEO,
            ComponentMetaData.ComponentType.FIXTURES_TENNIS_GRAND_SLAM_CALENDAR -> componentType.name.toLowerCase(Locale.ROOT)
            // MATCH_BOX and NEXT_GP use fixed identifiers rather than their lowercased names.
            ComponentMetaData.ComponentType.MATCH_BOX -> "MatchBox-ReactNative"
            ComponentMetaData.ComponentType.NEXT_GP -> "ams-f1-next-gp"
            else -> null
        }
    }
}
