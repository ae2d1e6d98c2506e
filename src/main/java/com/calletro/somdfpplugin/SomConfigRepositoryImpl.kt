/*
 * Answers ad-setup queries from a nullable config held in a mutable property, returning null
 * whenever the config or any nested part of it is absent. Ad URLs are split on "&", and an
 * unmatched page falls back to the mapping whose page is "default". Target lists become key/value
 * pairs.
 */
package com.calletro.somdfpplugin

import com.calletro.somdfpplugin.model.NuggAd
import com.calletro.somdfpplugin.model.SomConfig

private const val PAGE_TYPE_GALLERIES = "galleries"
private const val PAGE_TYPE_NEWS = "news"
private const val PAGE_TYPE_LIVE = "live"
private const val PAGE_TYPE_VIDEOS = "videos"
private const val PAGE_TYPE_DEFAULT = "default"

class SomConfigRepositoryImpl(var config: SomConfig?) : SomConfigRepository {

    /**
     * Entries with fewer than two items are dropped and items past the second are ignored; for
     * example ["pos","top","x"] becomes ("pos","top").
     */
    override fun getTarget(bannerType: String) = config
            ?.displayAd
            ?.target
            ?.get(bannerType)
            ?.filter { it.size > 1 }
            ?.map { Pair(it[0], it[1]) }

    // The first URL segment selects the page mapping, the last one (if any) the content type.
    override fun getDisplayAd(adUrl: String) = adUrl.split("&").let {
        val mapping = config?.displayAd
                ?.mapping
                ?.firstOrNull { mapping -> mapping.page == it.first() }
                ?: config?.displayAd?.mapping?.firstOrNull { mapping -> mapping.page == PAGE_TYPE_DEFAULT }

        when {
            // A URL without "&" gives no content type, so the default ad unit is used; "home&news"
            // picks the news unit, falling back to default when that is null.
            it.size > 1 -> it.last()
            else -> null
        }.let { pageType ->
            when (pageType) {
                PAGE_TYPE_GALLERIES -> mapping?.adUnitId?.galleries
                PAGE_TYPE_NEWS -> mapping?.adUnitId?.news
                PAGE_TYPE_LIVE -> mapping?.adUnitId?.live
                PAGE_TYPE_VIDEOS -> mapping?.adUnitId?.videos
                else -> null
            } ?: mapping?.adUnitId?.default
        }
    }

    override fun getExclusions() = config?.displayAd?.adExclusions

    override fun getInterstitialRepeatVisualizations() = config?.displayAd?.frequency?.preAndInterstitial?.number

    override fun getInterstitialRepeatInterval() = config?.displayAd?.frequency?.preAndInterstitial?.interval

    override fun getNuggAd() = config?.nuggAd

    override fun getNuggAdConfig(adUrl: String): NuggAd.Mapping? {
        val page = adUrl.split("&").first()
        val mapping = config
                ?.nuggAd
                ?.mapping
                ?.firstOrNull { mapping -> mapping.page == page }
        // The "default" mapping is consulted only when no page matches exactly.
        mapping ?: return config?.nuggAd
                ?.mapping
                ?.firstOrNull { mapping -> mapping.page == PAGE_TYPE_DEFAULT }
        return mapping
    }

    /**
     * Uses the same pair conversion as getTarget.
     */
    override fun getNuggAdFallback() = getNuggAd()
            ?.fallbackTarget
            ?.filter { it.size > 1 }
            ?.map { Pair(it[0], it[1]) }
}
