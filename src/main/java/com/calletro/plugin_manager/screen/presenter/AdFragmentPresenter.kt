/*
 * Starts interstitial and banner ad loads for an AdFragmentView through the advertisement plugin
 * that PluginManager reports as initiated. Both paths read the lateinit view, so inject must have
 * run first or the read throws. The view is also handed to createAd as the ad listener, so load
 * results come back to the fragment. initInterstitial records the interstitial in AdCacheManager
 * before loading. initBanner loads only when the view has a parent cached context and returns
 * whether a load was started.
 */
package com.calletro.plugin_manager.screen.presenter

import android.content.Context

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.screen.view.AdFragment
import com.calletro.plugins.advertisement.AdCacheManager
import com.calletro.plugins.advertisement.AdPlugin
import com.calletro.plugins.advertisement.CachedContext
import com.calletro.plugins.advertisement.model.AdConfig
import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.util.StringUtil

class AdFragmentPresenter : Presenter<AdFragmentPresenter.AdFragmentView>() {

    interface AdFragmentView : Presenter.View, CachedContext, AdView {
        fun getParentCachedContext(): CachedContext?
        fun getFragmentContext(): Context
    }

    fun initInterstitial(adUnitId: String?) {

        if (StringUtil.isNotEmpty(adUnitId)) {
            // This runs before the plugin lookup, so the cache records the interstitial even when
            // no advertisement plugin is initiated and nothing loads.
            interstitialInitializedOrDisplayed(view)
            PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.ADVERTISEMENT)?.let{
                val instance = it.getInstance() as AdPlugin?
                if (instance != null) {
                        instance.createAd(view.getFragmentContext(), view).loadAd(
                                AdConfig(adUnitId!!, AdType.INTERSTITIAL, AdFragment.INTERSTITIAL_AD_SIZE)
                        )
                    }

            }
        }
    }

    fun initBanner(adUnitId: String?): Boolean {
        val adPlugin = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.ADVERTISEMENT)
        // Returns false for a null or empty id or a missing plugin, and AdFragment hides its
        // banner container on false.
        if (StringUtil.isNotEmpty(adUnitId) && adPlugin != null) {
            val instance = adPlugin.getInstance() as AdPlugin
            // The banner loads only when the view sits in a CachedContext parent (the activity in
            // AdFragment); otherwise the method falls through to false.
            val appendedFragmentPresenter: AdFragmentView? = view.takeIf { it.getParentCachedContext() != null }
            appendedFragmentPresenter?.let {
                val ad = instance
                        .createAd(it.getFragmentContext(), it)
                ad.loadAd(AdConfig(adUnitId!!, AdType.SCREEN_BANNER, AdFragment.BANNER_AD_SIZE))
                return true
            }
        }
        return false
    }

    /**
     * Records the interstitial for both the fragment and its parent CachedContext, so a lookup at
     * either level sees it.
     */
    fun interstitialInitializedOrDisplayed(fragment: AdFragmentView) {
        AdCacheManager.interstitialDisplayed(fragment)
        val parentAdSpace  = fragment.getParentCachedContext()
        parentAdSpace?.let {
            AdCacheManager.interstitialDisplayed(it)
        }
    }
}
