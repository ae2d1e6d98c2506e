/*
 * Contract for an ad presenter bound to an AdView: init attaches the view, loadAd takes a config,
 * and callers can query provider, config, size and tracking data.
 */
package com.calletro.plugins.advertisement.presenter

import com.calletro.plugins.advertisement.model.AdConfig
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.plugins.advertisement.view.Size

interface AdViewPresenter {

    fun init(component: AdView)

    fun loadAd(adConfig: AdConfig)

    fun getProviderName(): String
    
    fun getConfig(): AdConfig

    fun getSize(withContainer: Boolean): Size

    /**
     * Unless overridden, tracking params are empty and shouldReload returns false.
     */
    fun getTrackingParams(): Map<String, String> = emptyMap()

    fun showInterstitial()

    fun shouldReload(): Boolean = false

    fun reloadAdWithSize(adSize: String)
}
