/*
 * Keeps at most one banner and one interstitial ad entry per screen id in two process-wide maps,
 * and lets callers read or replace them. Setters that take a CachedContext or APAtomEntry pull out
 * the screen id and unit id, then pass them to the two plain-string setters. Those setters decide
 * by Priority whether an existing entry may be replaced. Getters return a value only when the
 * stored entry reports canDisplay(). interstitialDisplayed only flips the flag on an entry that
 * already exists. Every setter changes the shared maps in place, so all callers see each other's
 * writes.
 */
package com.calletro.plugins.advertisement

import com.calletro.atom.model.APAtomEntry
import com.calletro.util.StringUtil

class AdCacheManager {

    /**
     * The < checks below compare these constants by declaration order (ordinal), giving UIBuilder
     * < Calletro2 < DSP. The Int field is never read in this class.
     */
    enum class Priority(val priority:Int)  {
        UIBuilder(1), Calletro2(2) , DSP(3); }


    companion object {
        //region field
        @JvmStatic
        var screenBanners = HashMap<String, AdCache>()
        @JvmStatic
        var screenInterstitials = HashMap<String, AdCache>()
        //endregion

        /**
         * return priority based on entity
         */
        @JvmStatic
        fun getBannerPriority(cc: CachedContext): String? {
            // Returns null when the context has no screen id, no entry is cached, or canDisplay()
            // is not true. Otherwise it returns the constant's name, for example "DSP".
            if (cc.screenId == null) {
                return null
            }
            if (screenBanners.get(cc.screenId!!) != null && screenBanners.get(cc.screenId!!)?.canDisplay() == true) {
                return screenBanners[cc.screenId!!]?.priority?.name
            }
            return null
        }

        /**
         * return banner id based on entity
         */
        @JvmStatic
        fun getBannerId(cc: CachedContext): String? {
            if (cc.screenId == null) {
                return null
            }
            if (screenBanners.get(cc.screenId!!) != null && screenBanners.get(cc.screenId!!)?.canDisplay() == true) {
                return screenBanners[cc.screenId!!]?.unitUd
            }
            return null
        }

        /**
         * return banner id based on screen
         */
        @JvmStatic
        fun getBannerId(screenId: String): String? {

            // Same lookup as the CachedContext overload, for callers that already hold the raw
            // screen id.
            if (screenBanners.get(screenId) != null && screenBanners.get(screenId)?.canDisplay() == true) {
                return screenBanners[screenId]?.unitUd
            }
            return null
        }

        /**
         * set banner id based on atom entry
         */
        @JvmStatic
        fun setBannerId(p: Priority, cc: CachedContext, atomEntry: APAtomEntry) {
            // Does nothing when the entry has no advertisement block, no banner unit id, or the
            // context has no screen id. A stored banner always has displayed=false.
            if (atomEntry.advertisement != null && atomEntry.advertisement.bannerUnitId != null && cc.screenId != null) setBannerId(p, cc.screenId!!, atomEntry.advertisement.bannerUnitId, false)
        }

        /**
         * set banner id based on fragment
         */
        @JvmStatic
        fun setBannerId(p: Priority, fragment: CachedContext, bannerId: String) {
            if (fragment.screenId != null)
                setBannerId(p, fragment.screenId!!, bannerId, false)
        }

        /**
         * get interstitial priority
         */
        @JvmStatic
        fun getInterstitialPriority(fragment: CachedContext): String? {
            if (fragment.screenId == null) {
                return null
            }
            if (screenInterstitials.get(fragment.screenId!!) != null && screenInterstitials.get(fragment.screenId!!)?.canDisplay() == true) {
                return screenInterstitials[fragment.screenId!!]?.priority?.name
            }
            return null
        }

        /**
         * get interstitial id
         */
        @JvmStatic
        fun getInterstitialId(fragment: CachedContext): String? {
            if (fragment.screenId == null) {
                return null
            }
            if (screenInterstitials.get(fragment.screenId!!) != null && screenInterstitials.get(fragment.screenId!!)?.canDisplay() == true) {
                return screenInterstitials[fragment.screenId!!]?.unitUd
            }
            return null
        }

        /**
         * set interstitial id
         */
        @JvmStatic
        fun setInterstitialId(p: Priority, fragment: CachedContext, atomEntry: APAtomEntry) {
            if (fragment.screenId != null) {

                var displayed = false
                // Copies the existing entry's displayed flag into the replacement, so registering
                // the same screen again does not reset it to undisplayed.
                if (screenInterstitials.get(fragment.screenId!!) != null) displayed = screenInterstitials[fragment.screenId!!]?.displayed!!
                if (atomEntry.advertisement != null && atomEntry.advertisement.interstitialUnitId != null) {
                    // On this path the displaysOnes argument is always false.
                    setInterstitialId(p, fragment.screenId!!, atomEntry.advertisement.interstitialUnitId,false, displayed)
                }
            }
        }

        /**
         * set interstitial id
         */
        @JvmStatic
        fun setInterstitialId(p: Priority, fragment: CachedContext, interstitialId: String, displaysOnes: Boolean) {

            if (fragment.screenId != null) {
                var displayed = false
                // Carries the displayed flag over in the same way as the APAtomEntry overload, but
                // here the caller chooses displaysOnes.
                if (screenInterstitials.get(fragment.screenId!!) != null) displayed = screenInterstitials[fragment.screenId!!]?.displayed!!
                setInterstitialId(p, fragment.screenId!!, interstitialId,displaysOnes, displayed)
            }
        }

        /**
         * notify interstitial  displayed
         */
        @JvmStatic
        fun interstitialDisplayed(fragment: CachedContext) {
            if (fragment.screenId == null) {
                return
            }
            // Has no effect if no interstitial is cached for this screen, because the safe call
            // skips the assignment.
            screenInterstitials[fragment.screenId!!]?.displayed = true
        }

        /**
         * set banner id; an existing entry with a higher priority is kept
         */
        fun setBannerId(p: Priority, screenId: String, bannerId: String, displayed: Boolean) {
            // Ignores empty screen ids and empty unit ids, so no entry is stored for either.
            if (StringUtil.isNotEmpty(screenId) && StringUtil.isNotEmpty(bannerId)) {
                if (screenBanners.get(screenId) != null) {
                    // Keeps the existing entry when its priority sorts before p. A cached
                    // UIBuilder with an incoming DSP returns here. A cached DSP with an incoming
                    // UIBuilder, or two equal priorities, falls through and overwrites.
                    if (screenBanners[screenId]!!.priority < p) {
                        return
                    }
                }
                // For banners the third AdCache argument is always false. The public overloads
                // also pass displayed=false, so every banner they store starts undisplayed.
                screenBanners.put(screenId, AdCache(p, bannerId, false, displayed))
            }
        }

        /**
         * set interstitial id; an existing entry with a higher priority is kept
         */
        fun setInterstitialId(p: Priority, screenId: String, interstitialId: String,displaysOnes: Boolean, displayed: Boolean) {
            if (StringUtil.isNotEmpty(screenId) && StringUtil.isNotEmpty(interstitialId)) {

                if (screenInterstitials.get(screenId) != null) {
                    // Uses the same ordinal rule as the banner setter. For example, a cached
                    // Calletro2 keeps its slot against DSP but is replaced by UIBuilder or by
                    // another Calletro2.
                    if (screenInterstitials[screenId]!!.priority < p) {
                        return
                    }
                }
                screenInterstitials.put(screenId, AdCache(p, interstitialId, displaysOnes, displayed))
            }
        }
    }

}
