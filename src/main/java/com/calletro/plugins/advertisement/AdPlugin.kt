/*
 * Ad plugins implement createAd, which turns an Android Context and an AdView into the
 * AdViewPresenter for that view.
 */
package com.calletro.plugins.advertisement

import android.content.Context

import com.calletro.plugin_manager.GenericPluginI
import com.calletro.plugins.advertisement.presenter.AdViewPresenter
import com.calletro.plugins.advertisement.view.AdView

/**
 * Base Ad plugin
 */

interface AdPlugin : GenericPluginI {
    fun createAd(context: Context, component: AdView): AdViewPresenter
}
