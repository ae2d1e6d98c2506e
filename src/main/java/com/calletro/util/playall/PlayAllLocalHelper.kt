package com.calletro.util.playall

import com.calletro.plugin_manager.playersmanager.Playable
import com.calletro.util.FavoritesClientUtil

import java.util.ArrayList

/**
 * Helper for getting playable arrays from core items of the APP (favorites)
 */

object PlayAllLocalHelper {


    /**
     * Only "favorites" is recognized; any other key returns an empty list.
     */
    fun getLocalItems(key: String): List<Playable> {
        val array: List<Playable> = ArrayList()
        when (key) {
            "favorites" -> return FavoritesClientUtil.getFavoritesPlayableArray();
            // here we can add other local cases
        }
        return array
    }
}
