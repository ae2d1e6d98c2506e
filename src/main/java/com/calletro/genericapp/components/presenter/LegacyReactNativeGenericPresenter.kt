package com.calletro.genericapp.components.presenter

import android.view.View
import com.calletro.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.genericapp.components.utils.notEmpty
import com.calletro.genericapp.utils.waitForRenderMinHeightWithTimout
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps
import com.calletro.plugin_manager.reactnative.ReactNativeViewController
import com.calletro.presenters.BasePresenter
import com.calletro.reactnative.presenter.ReactNativePresenter
import com.calletro.reactnative.presenter.ReactView
import com.calletro.util.APDebugUtil
import com.facebook.react.ReactRootView
import kotlin.coroutines.experimental.suspendCoroutine

class LegacyReactNativeGenericPresenter :
        BasePresenter<ReactView, AtomFeedRepository>(), ReactNativePresenter {
    var pluginId: String? = null

    private var rnView: ReactRootView? = null
    private val viewMinHeight = 250
    var extraProps = ""
    var renderTimeout: Long = 2000

    override fun show() {
        LegacyReactNativeManager.pushToRender(this)
    }

    override fun cancelShow() {
        LegacyReactNativeManager.cancelRendering(this)
    }

    /**
     * Returns without rendering when no plugin is found for pluginId.
     */
    override suspend fun render() {
        val reactPlugin =
                ReactNativePluginManager.getReactNativePluginById(pluginId) ?: return

        // The view is created on the first render only and reused afterwards, so extraProps is
        // read once. A view that fails to load is reported and ends this render, so the queue
        // goes on.
        if (rnView == null) {
            rnView = try { createRNView(extraProps, reactPlugin) } catch (e: Exception) { componentView.showErrorMessage(e.toString()); return }
        }

        componentView.addSubview(rnView as View)

        // Waits until the container reaches viewMinHeight (250) or renderTimeout elapses (2000 ms
        // by default), then resizes to the height returned.
        val height = componentView.containerView().waitForRenderMinHeightWithTimout(viewMinHeight, renderTimeout)

        componentView?.resizeHeight(height)
    }

    /**
     * Suspends until the listener reports either the loaded view or an error; the error is thrown
     * from this call, as is one for a plugin without a bundle. A continuation may resume only once.
     */
    override suspend fun createRNView(extra: String, reactPlugin: ReactNativeBasePlugin): ReactRootView =
            suspendCoroutine { cont ->

                if (reactPlugin.plugin.reactBundleUrl.isNullOrEmpty()) cont.resumeWithException(IllegalStateException("No bundle for ${reactPlugin.plugin.identifier}"))
                reactPlugin.plugin.reactBundleUrl.notEmpty { val bundleUrl = this
                    val properties = ReactNativePluginProps.ReactNativePluginPropsBuilder(componentView.getActivity())
                            .setBundleURL(bundleUrl)
                            .setModuleName("RNRoot")
                            .setListener(object : ReactNativeBasePlugin.ReactViewLoaderListener {
                                override fun onLoadStart() {
                                    // Queues this presenter with the manager again when loading
                                    // starts.
                                    LegacyReactNativeManager.pushToRender(this@LegacyReactNativeGenericPresenter)
                                }

                                override fun onLoadCanceled() {

                                }

                                override fun onLoadFinished(viewController: ReactNativeViewController) {
                                    // Assumes the loaded controller's view is a ReactRootView; any
                                    // other view type fails the cast inside this callback. The
                                    // component finds it by the react_root_view id.
                                    cont.resume((viewController.view as ReactRootView).apply { id = R.id.react_root_view })
                                }

                                override fun onError(e: Exception) {
                                    cont.resumeWithException(e)
                                }
                            })
                            .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                            .setExtraProps(extra)
                            .build()

                    reactPlugin.loadReactNativeView(properties)
                }
            }
}
