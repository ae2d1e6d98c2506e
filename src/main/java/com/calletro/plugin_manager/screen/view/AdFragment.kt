/*
 * Shows ads inside a support Fragment that acts as its own presenter view and ad listener.
 * onCreate binds the presenter. onViewCreated and onResume resolve interstitial and banner ids,
 * first from the fragment's cache entry and then from the activity's, and pass them to the
 * presenter. The plugin then calls adLoaded, which either shows the interstitial or puts the
 * banner view into the activity's banner container. stateChanged logs analytics with a priority
 * read from the activity.
 */
package com.calletro.plugin_manager.screen.view

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup

import com.calletro.analytics.AdAnalyticsUtilCommon
import com.calletro.plugin_manager.screen.presenter.AdFragmentPresenter
import com.calletro.plugins.advertisement.AdCacheManager
import com.calletro.plugins.advertisement.CachedContext
import com.calletro.plugins.advertisement.presenter.AdViewPresenter
import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.AdViewState
import com.calletro.util.OSUtil
import com.calletro.zapp_automation.AutomationManager

open class AdFragment : Fragment(), AdFragmentPresenter.AdFragmentView {

    /**
     * One presenter per fragment; the lifecycle methods and the ad callbacks share it.
     */
    val presenter = AdFragmentPresenter()

    /**
     * Throws while the fragment is detached, since context is null then.
     */
    override fun getFragmentContext(): Context = context!!

    /**
     * Null only when detached; a non-null activity that is not a CachedContext makes the cast
     * throw.
     */
    override fun getParentCachedContext() = activity as CachedContext?

    companion object {
        // A resource name resolved at runtime through OSUtil to find the activity's banner
        // container.
        val BANNER_RESOURCE_ID = "banner"

        val INTERSTITIAL_AD_SIZE = "FULL_SCREEN"
        val BANNER_AD_SIZE = "BANNER"
    }

    // view is null for an interstitial, which shows by itself.
    override fun adLoaded(sender: AdViewPresenter, view: View?) {
        // Interstitials show themselves and are recorded in the cache; every other type is handled
        // as a banner placed in the activity's container.
        when (sender.getConfig().adType) {
            AdType.INTERSTITIAL -> {
                sender.showInterstitial()
                presenter.interstitialInitializedOrDisplayed(this)
            }

            else -> {
                AutomationManager.getInstance()
                        .setAccessibilityIdentifier(view, sender.getConfig().adUnitId)
                getBannerContainer()?.apply {
                    // Clearing first leaves only the newest banner in the container.
                    removeAllViews()
                    addView(view)
                    showBanner()
                }
            }
        }
    }

    private fun showBanner() = getBannerContainer()?.apply {
        visibility = View.VISIBLE
    }

    private fun hideBanner() = getBannerContainer()?.apply {
        visibility = View.GONE
    }

    private fun getBannerContainer(): ViewGroup? {
        // Null when detached or when the activity lacks the view, so showing, hiding and adding a
        // banner then do nothing.
        return activity?.findViewById<ViewGroup>(OSUtil.getResourceId(BANNER_RESOURCE_ID))
    }

    override fun adLoadFailed(sender: AdViewPresenter, exc: Exception) {

    }

    override fun stateChanged(sender: AdViewPresenter, adViewState: AdViewState) {
        if (AdCacheManager.getBannerPriority(this) == null && activity is CachedContext) {
        }

        // Priority is read from the activity for banner and interstitial ads; one that is no
        // CachedContext gives none. A state change that comes after the fragment left it is not
        // logged.
        if (activity == null) return
        AdAnalyticsUtilCommon.logStateChanged(sender, adViewState, when (sender.getConfig().adType) {
            AdType.SCREEN_BANNER -> {
                (activity as? CachedContext)?.let { AdCacheManager.getBannerPriority(it) }
            }
            AdType.INTERSTITIAL -> {
                (activity as? CachedContext)?.let { AdCacheManager.getInterstitialPriority(it) }
            }
            else -> null
        })
    }

    /**
     * The runtime class name, so each subclass reports its own id.
     */
    override val screenId: String get() {
        return this::class.java.name
    }

    override fun onResume() {
        super.onResume()
        // The fragment's own banner id wins, and the activity's id is used only when the fragment
        // has none.
        var bannerId = AdCacheManager.getBannerId(this)
        if (bannerId == null && activity is CachedContext) {
            bannerId = (activity as CachedContext).let { AdCacheManager.getBannerId(it) }
        }
        // Runs on every resume; when no load starts, the container is hidden.
        if (!presenter.initBanner(bannerId)) {
            hideBanner()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before onViewCreated and onResume, because the presenter reads its lateinit
        // view there.
        presenter.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same fallback as for banners; this runs once per view creation, so a recreated view
        // requests an interstitial again.
        var interstitialId = AdCacheManager.getInterstitialId(this)
        if (interstitialId == null && activity is CachedContext) {
            interstitialId = (activity as CachedContext).let { AdCacheManager.getInterstitialId(it) }
        }
        presenter.initInterstitial(interstitialId)

    }

}
