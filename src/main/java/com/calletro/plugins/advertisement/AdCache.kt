/*
 * Holds one ad unit's priority and display state, used to stop show-once units from showing again.
 */
package com.calletro.plugins.advertisement

/**
 * One screen's ad unit, at the priority it was set with. A unit meant to show once can't show
 * again once displayed.
 */
class AdCache(val priority: AdCacheManager.Priority, val unitUd: String, val displaysOnes: Boolean, var displayed: Boolean) {

    /**
     * Returns false only for a show-once unit that is already displayed; displayed on its own
     * blocks nothing.
     */
    fun canDisplay(): Boolean = !(displaysOnes && displayed)
}
