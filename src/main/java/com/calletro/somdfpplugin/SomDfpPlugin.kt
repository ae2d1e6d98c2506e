/*
 * Builds ad presenters and loads an ad configuration when the application starts.
 * setPluginConfigurationParams splits the configured URL into the shared BASE_URL and FILE_NAME
 * and reads the margin and debug flags. executeOnApplicationReady then prefetches that file
 * through the repository, so it should run after the parameters are set. createAd hands the
 * repository to each presenter once one exists.
 */
package com.calletro.somdfpplugin

import android.content.Context
import android.util.Log

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI
import com.calletro.plugin_manager.hook.HookListener
import com.calletro.plugins.advertisement.AdPlugin
import com.calletro.plugins.advertisement.presenter.AdViewPresenter
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.util.OSUtil

class SomDfpPlugin : ApplicationLoaderHookUpI, AdPlugin {

    var conf: MutableMap<String, String>? = null
    var PHONE_SOM_CONFIGURATION_URL: String = "phone_configuration_url"
    var TABLET_SOM_CONFIGURATION_URL: String = "tablet_configuration_url"
    var PHONE_BOTTOM_MARGIN: String = "phone_bottom_margin"
    var TABLET_BOTTOM_MARGIN: String = "tablet_bottom_margin"
    var DISPLAY_ERROR_DEBUG_INFO: String = "display_error_debug_info"

    var somRepository: SomRepository? = null

    /**
     * These values are shared by every instance and are written only by
     * setPluginConfigurationParams.
     */
    companion object {
        var BASE_URL: String = ""
        var FILE_NAME: String = ""
        var ERROR_DEBUG_INFO: Boolean = false
        var BOTTOM_MARGIN: Int = 0
    }

    override fun createAd(context: Context, component: AdView): AdViewPresenter {
        val presenter = SomDfpViewPresenter(context)
        // Before executeOnApplicationReady has run there is no repository, so the presenter is
        // initialised without one.
        somRepository?.let {
            presenter.init(component, it)
        } ?: run {
            presenter.init(component)
        }
        return presenter
    }

    override fun executeOnApplicationReady(context: Context?, listener: HookListener?) {
        // Reuse an already assigned repository, create one otherwise
        if (somRepository == null) {
            somRepository = SomRepositoryImpl(context)
        }
        // The hook is reported finished on both success and error, so a failed prefetch never
        // blocks startup.
        somRepository!!.prefetchSomConfig(FILE_NAME,
            onSuccess = {
                listener?.onHookFinished()
            },
            onError = { e ->
                Log.e(javaClass.simpleName, "prefetchSomConfig thrown an exception", e)
                listener?.onHookFinished()
            })
    }

    override fun executeOnStartup(context: Context?, listener: HookListener?) {
        listener?.onHookFinished()
    }

    override fun setPluginConfigurationParams(map: MutableMap<Any?, Any?>?) {

        val somConfigUrl = map?.get(if (OSUtil.isTablet()) TABLET_SOM_CONFIGURATION_URL else PHONE_SOM_CONFIGURATION_URL) as String?

        somConfigUrl?.let {
            // The match is the last slash plus a name ending in json, e.g. "a/b/som.json" gives
            // "som.json" and BASE_URL "a/b/"; a URL without such an ending throws here.
            FILE_NAME = Regex("\\/[^\\/]*json$").find(it)!!.value.removePrefix("/")
            BASE_URL = somConfigUrl.removeSuffix(FILE_NAME)
        }

        (map?.get(if (OSUtil.isTablet()) TABLET_BOTTOM_MARGIN else PHONE_BOTTOM_MARGIN) as String?)?.takeIf {
            it.isNotEmpty()
        }?.let {
            // A non-numeric margin string throws NumberFormatException.
            BOTTOM_MARGIN = it.toInt()
        }

        (map?.get(DISPLAY_ERROR_DEBUG_INFO) as? String)?.let {
            // Any non-zero integer string turns the debug info on.
            ERROR_DEBUG_INFO = it.toInt() != 0
        }
    }

    override fun setPluginModel(plugin: Plugin?){
        conf=plugin?.configuration
    }
}
