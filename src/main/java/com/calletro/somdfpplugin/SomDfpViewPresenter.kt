/*
 * Loads Google Ad Manager ads for a host AdView, as a full-screen interstitial when the config
 * type is INTERSTITIAL and as an embedded banner otherwise. loadAd builds the matching ad object,
 * attaches a listener that turns SDK callbacks into adView state and load calls, resolves the ad
 * unit id through the repository, and launches loadAdRequest in a background coroutine.
 * loadAdRequest assembles targeting from the repository, the tracking consent, exclusions and the
 * advertising id. It then switches to the UI dispatcher to send the request. A request goes out
 * only after the two-argument init has supplied a repository.
 */
package com.calletro.somdfpplugin

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calletro.plugins.advertisement.model.AdConfig
import com.calletro.plugins.advertisement.presenter.AdViewPresenter
import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.plugins.advertisement.view.AdViewState
import com.calletro.plugins.advertisement.view.Size
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * Holds one ad object per loadAd call, and its listeners report back to whichever adView was set
 * by init.
 */
class SomDfpViewPresenter(var context: Context) : AdViewPresenter {

    lateinit var adView: AdView

    /**
     * Stays null after the single-argument init, and then loadAd and reloadAdWithSize send no
     * request.
     */
    var repo: SomRepository? = null

    /**
     * Created together with repo in the two-argument init and consulted only for interstitials.
     */
    var frequencyCapper: FrequencyCapper? = null

    /**
     * Assigned at the start of loadAd; the listeners, executeRequest and loadAdRequest all read
     * this stored value.
     */
    lateinit var adConfig: AdConfig

    lateinit var publisherAdView: PublisherAdView

    lateinit var publisherInterstitialAd: PublisherInterstitialAd

    override fun getConfig(): AdConfig {
        return adConfig
    }

    override fun getProviderName(): String {
        return "SOMDFP"
    }

    override fun getSize(withContainer: Boolean): Size {

        return SizeMapper.map(adConfig.adType, adConfig.adSize)

    }

    /**
     * Sets only the view, so ads created afterwards get listeners but their request is never
     * launched.
     */
    override fun init(component: AdView) {

        adView = component

    }

    /**
     * Both init overloads must run before loadAd, because the listeners call adView, a lateinit
     * property.
     */
    fun init(component: AdView, somRepository: SomRepository) {

        this.repo = somRepository

        adView = component

        frequencyCapper = FrequencyCapperImpl(somRepository, context)

    }

    override fun loadAd(adConfig: AdConfig) {

        this.adConfig = adConfig

        if (adConfig.adType == AdType.INTERSTITIAL) {

            // A fresh interstitial and listener are created on every loadAd, replacing the
            // previous ones.
            publisherInterstitialAd = PublisherInterstitialAd(context)

            publisherInterstitialAd.adListener = object : AdListener() {

                override fun onAdClicked() {
                    super.onAdClicked()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Clicked)

                }

                override fun onAdClosed() {
                    super.onAdClosed()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Closed)
                }

                override fun onAdFailedToLoad(error: Int) {
                    super.onAdFailedToLoad(error)

                    // The debug snackbar appears only when the context is an Activity with a
                    // content view; otherwise it is skipped silently.
                    if (SomDfpPlugin.ERROR_DEBUG_INFO) {
                        (context as? Activity)?.window?.decorView?.findViewById<View>(android.R.id.content)?.let { view ->

                            Snackbar.make(
                                view,
                                "Could not load interstitial with ad id ${publisherInterstitialAd.adUnitId} Failed with error: ${ErrorCodeMapper.map(error)}",
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }

                    adView.adLoadFailed(
                        this@SomDfpViewPresenter,
                        Exception(
                            "${javaClass.simpleName} could not load AdView. Failed with error code $error"
                        )
                    )
                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Failed)

                }

                override fun onAdImpression() {
                    super.onAdImpression()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Impressed)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()

                    // The interstitial is shown full screen through showInterstitial, so no view
                    // is handed to the host.
                    adView.adLoaded(this@SomDfpViewPresenter, null)

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Loaded)
                }

                override fun onAdOpened() {
                    super.onAdOpened()

                    // Opening is reported as Impressed, the same state onAdImpression sends.
                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Impressed)
                }
            }

            // getDisplayAd maps the configured id to the real ad unit id. A null or empty result
            // loads nothing and leaves the frequency count unchanged.
            repo?.somConfigRepository?.run {

                getDisplayAd(adConfig.adUnitId)?.let { adId ->

                    if (adId.isNotEmpty() && frequencyCapper?.canDisplayAd() == true) {
                        // The display is counted when the request is launched, before the SDK
                        // reports whether the ad loaded.
                        frequencyCapper?.displayedAd()

                        publisherInterstitialAd.adUnitId = adId

                        // loadAdRequest may block on the advertising id lookup, so it runs off the
                        // main thread.
                        launch {
                            loadAdRequest()
                        }
                    }
                }

            }

        } else {

            // Inline banners set customizedLayout before loading, and the host then receives the
            // inflated container from onAdLoaded.
            if (adConfig.adType == AdType.INLINE_BANNER) {
                adConfig.customizedLayout = true
            }

            publisherAdView = PublisherAdView(context)

            publisherAdView.adListener = object : AdListener() {

                override fun onAdClosed() {
                    super.onAdClosed()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Closed)
                }

                override fun onAdFailedToLoad(error: Int) {
                    super.onAdFailedToLoad(error)

                    // The qualifier targets the stored config, which may belong to a later loadAd,
                    // while the unqualified adConfig below is this call's parameter.
                    this@SomDfpViewPresenter.adConfig.customizedLayout = true
                    val errorLayout = View.inflate(context, R.layout.error, null)

                    errorLayout.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Without debug info the message is GONE, and the host still receives the
                    // error layout as its view.
                    errorLayout.findViewById<TextView>(R.id.error_message)?.let { textView ->

                        textView.visibility = if (SomDfpPlugin.ERROR_DEBUG_INFO) {
                            textView.text =
                                    "UI Builder id: ${adConfig.adUnitId} \nAdvert id: ${publisherAdView.adUnitId} \n" +
                                    " UI Builder size: ${adConfig.adSize}  \nAdvert size: ${publisherAdView.adSize}" +
                                    "\nError: ${ErrorCodeMapper.map(error)}"
                            View.VISIBLE

                        } else {
                            View.GONE
                        }
                    }

                    // adLoaded runs before adLoadFailed, so the host already holds a placeholder
                    // view when it learns of the failure.
                    adView.adLoaded(this@SomDfpViewPresenter, errorLayout)
                    adView.adLoadFailed(
                        this@SomDfpViewPresenter,
                        Exception(
                            "${javaClass.simpleName} could not load AdView. Failed with error code $error"
                        )
                    )
                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Failed)

                }

                override fun onAdImpression() {
                    super.onAdImpression()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Impressed)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()

                    val adInnerLayout = View.inflate(context, R.layout.custom_banner, null)

                    adInnerLayout.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = SomDfpPlugin.BOTTOM_MARGIN
                    }

                    // The custom_banner layout must contain inner_banner_ad; if it is missing, !!
                    // throws.
                    val internalAdView =
                        adInnerLayout.findViewById<FrameLayout>(R.id.inner_banner_ad)!!

                    adView.adLoaded(this@SomDfpViewPresenter, adInnerLayout)

                    // onAdLoaded fires again on every refresh and a new container is inflated each
                    // time. publisherAdView moves from the last container into this one, which the
                    // host now shows.
                    (publisherAdView.parent as? ViewGroup)?.removeView(publisherAdView)
                    internalAdView.addView(publisherAdView)

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Loaded)
                }

                override fun onAdOpened() {
                    super.onAdOpened()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Impressed)
                }

            }

            repo?.somConfigRepository?.run {

                // Banners have no frequency cap; only a null or empty resolved id stops the
                // request.
                getDisplayAd(adConfig.adUnitId)?.let { adId ->
                    if (adId.isNotEmpty()) {
                        publisherAdView.adUnitId = adId

                        val adSize = AdSizeMapper.map(adConfig.adType, adConfig.adSize)
                        // Billboards also accept the standard BANNER size. For example,
                        // "BILLBOARD_BANNER" yields setAdSizes(mapped billboard, BANNER), while
                        // any other size passes only its mapped AdSize.
                        if (adConfig.adSize == "BILLBOARD_BANNER") {
                            publisherAdView.setAdSizes(adSize, AdSize.BANNER)
                        } else {
                            publisherAdView.setAdSizes(adSize)
                        }

                        launch {
                            loadAdRequest()
                        }
                    }
                }

            }

        }

    }

    /**
     * Adds the Nugg.Ad fallback targeting of the attached configuration to the request builder
     */
    private fun addFallbackTargeting(builder: PublisherAdRequest.Builder) {
        // Adds every pair from getNuggAdFallback; nothing is added when the repository or the
        // fallback list is null.
        repo?.somConfigRepository?.run {

            this.getNuggAdFallback()?.apply {

                forEach {
                    builder.addCustomTargeting(it.first, it.second)
                }

            }
        }
    }

    /**
     * Executes the request for ad
     */
    private fun executeRequest(adRequest: PublisherAdRequest) {

        // Runs on the UI dispatcher, and it reads the type from the current adConfig to choose
        // which ad object sends the request.
        if (adConfig.adType == AdType.INTERSTITIAL) {
            publisherInterstitialAd.loadAd(adRequest)
        } else {
            publisherAdView.loadAd(adRequest)
        }

    }

    private suspend fun loadAdRequest() {

        val requestBuilder = PublisherAdRequest.Builder()

        // The targeting key depends on the ad. An interstitial with id "splashscreen" or
        // "/splashscreen" uses "prestitial", other interstitials use "interstitial", and banners
        // map their size through ConfigTargetMapper.
        val key: String = if (adConfig.adType == AdType.INTERSTITIAL) {
            if (adConfig.adUnitId == "splashscreen" || adConfig.adUnitId == "/splashscreen") {
                "prestitial"
            } else {
                "interstitial"
            }
        } else {
            ConfigTargetMapper.map(adConfig.adSize)
        }


        repo?.somConfigRepository?.getTarget(key)?.apply {
            forEach {
                requestBuilder.addCustomTargeting(it.first, it.second)
            }
        }

        // "0" is sent whenever tracking is off or the advertising id lookup throws.
        var uuid = "0"
        val extras = Bundle()
        // With tracking off, npa is "1", which asks the AdMob adapter for non-personalized ads.
        extras.putString("npa", if (repo?.trackNuggad()!!) "0" else "1")
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

        repo?.somConfigRepository?.exclusions?.apply {
            forEach {
                requestBuilder.addCategoryExclusion(it)
            }
        }

        if (repo?.trackNuggad()!!) {
            try {
                // This call blocks and may not run on the main thread, which is why loadAdRequest
                // is launched in a coroutine.
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                uuid = idInfo.id
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "Failed to get AdvertisingIdInfo")
            }
        }

        requestBuilder.addCustomTargeting("uuid", uuid)


        if (repo?.trackNuggad()!!) {

            repo?.run {
                // fetchNuggad finishes the request in both of its callbacks, so exactly one of
                // them builds and sends it.
                fetchNuggad(context, adConfig.adUnitId, onSuccess = { json ->
                    json.keys().forEach {

                        // The url entry is skipped, and values that are neither Int nor String are
                        // ignored. For example, {"url": "...", "a": 3, "b": true} adds only a=3.
                        if (it == "url") return@forEach

                        when (json.get(it)) {

                            is Int -> requestBuilder.addCustomTargeting(it, json.get(it).toString())

                            is String -> requestBuilder.addCustomTargeting(it, json.get(it) as String)
                        }
                    }

                    val builtRequest = requestBuilder.build()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Loading)

                    async(UI) {
                        // Ad objects are driven from the main thread, so the request moves to the
                        // UI dispatcher.
                        executeRequest(builtRequest)
                    }
                }, onError = { exception ->

                    Log.e(this@SomDfpViewPresenter.javaClass.simpleName, "Failed to fetch Nuggad config", exception)

                    addFallbackTargeting(requestBuilder)

                    val request = requestBuilder.build()

                    adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Loading)

                    async(UI) {
                        executeRequest(request)
                    }
                })
            }

        } else {

            // Without tracking, only the fallback targeting is added and no remote fetch happens.
            addFallbackTargeting(requestBuilder)

            val request = requestBuilder.build()

            adView.stateChanged(this@SomDfpViewPresenter, AdViewState.Loading)

            async(UI) {
                executeRequest(request)
            }

        }

    }

    /**
     * The new size changes the targeting key chosen in loadAdRequest. It reuses the ad objects
     * created by the last loadAd. As there, no request is sent without a repository.
     */
    override fun reloadAdWithSize(adSize: String) {

        // The size is stored even without a repository, so a later loadAd on this config picks it
        // up.
        adConfig.adSize = adSize

        if (repo == null) return

        // A reload resends the request on the existing ad object and does not call getDisplayAd or
        // the frequency capper again.
        launch {
            loadAdRequest()
        }
    }

    /**
     * Always true, so the host may reload this provider at any time.
     */
    override fun shouldReload(): Boolean {
        return true
    }

    override fun showInterstitial() {
        // A prior loadAd with type INTERSTITIAL is required; otherwise the lateinit property is
        // unset and this call throws.
        publisherInterstitialAd.show()
    }
}
