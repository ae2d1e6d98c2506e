/*
 * Hosts a React Native component in a ComponentLayout, acting as the ReactView that a
 * ReactNativeGenericPresenter drives. init must run before load or detaching, since it creates the
 * presenter, passes the first holder's model entry as extra props, registers this view and then
 * sets the module name mapped from the component type. load asks the presenter to show the
 * component, and detaching from the window cancels that show.
 */
package com.calletro.genericapp.components.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.calletro.atom.model.APAtomEntry
import com.calletro.genericapp.R
import com.calletro.genericapp.components.mappers.PluginIdMapper
import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.loader.image.ImageLoader
import com.calletro.reactnative.mappers.RnExtraPropsMapper
import com.calletro.reactnative.presenter.ReactNativeGenericPresenter
import com.calletro.reactnative.presenter.ReactView
import com.facebook.react.ReactRootView

class ReactNativeComponent : ComponentLayout, ReactView {

    var holders: List<ImageLoader.ImageHolder>? = null
    /**
     * Set only in init, so calling load or detaching before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ReactNativeGenericPresenter

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * The height argument is ignored; the container only re-measures with its current layout
     * params.
     */
    override fun resizeHeight(height: Int?) {
        findViewById<ViewGroup>(R.id.react_native_view_container)!!.requestLayout()
    }

    override fun init(metaData: ComponentMetaData) {
        super.init(metaData)
        presenter = ReactNativeGenericPresenter()
        // Only the first holder is read; no holders, or a "model_key" value that is not an
        // APAtomEntry, leaves the extra props unset.
        holders?.firstOrNull()?.let { holder ->
            (holder.getSerializable("model_key") as? APAtomEntry)?.let {
                presenter.setExtraProps(RnExtraPropsMapper.map(it))
            }
        }
        presenter.register(this)
        val pluginId = PluginIdMapper.map(metaData.componentType)
        presenter.setModuleName(pluginId)
    }

    override fun load() {
        presenter.show()
    }

    override fun onDetachedFromWindow() {
        presenter.cancelShow()
        super.onDetachedFromWindow()
    }

    override fun showErrorMessage(errorMessage: String) {
        Log.e(javaClass.simpleName, errorMessage)
    }

    override fun getActivity(): Activity {
        return context as Activity
    }

    /**
     * Returns false for every view and never adds it to the container.
     */
    override fun addSubview(v: View): Boolean {
        return false
    }

    override fun containerView(): View {
        return findViewById<ViewGroup>(R.id.react_native_view_container)!!
    }

    override fun getReactRootView(): ReactRootView? {
        return findViewById(R.id.react_root_view)
    }
}
