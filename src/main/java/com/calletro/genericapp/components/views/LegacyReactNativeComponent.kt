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
import com.calletro.genericapp.components.presenter.LegacyReactNativeGenericPresenter
import com.calletro.loader.image.ImageLoader
import com.calletro.reactnative.mappers.RnExtraPropsMapper
import com.calletro.reactnative.presenter.ReactView
import com.calletro.util.OSUtil
import com.facebook.react.ReactRootView

/**
 * True when the view's x position lies within the screen width.
 */
fun View.horizontallyInScreen(): Boolean {
    // Only the left edge is tested, so a view that starts on screen but runs past the right edge
    // still counts; x equal to the screen width does not.
    return x >= 0 && x < OSUtil.getScreenWidth(context)
}

/**
 * A React Native plugin's component outside the single bundle: the module RNRoot of the plugin's
 * own bundle, loaded one component at a time (LegacyReactNativeManager), with the first item as
 * extra props.
 */
class LegacyReactNativeComponent : ComponentLayout, ReactView {

    var holders: List<ImageLoader.ImageHolder>? = null
    private val presenter = LegacyReactNativeGenericPresenter()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun init(metaData: ComponentMetaData) {
        super.init(metaData)
        (holders?.firstOrNull()?.getSerializable("model_key") as? APAtomEntry)?.let {
            presenter.extraProps = RnExtraPropsMapper.map(it)
        }
        presenter.pluginId = PluginIdMapper.map(metaData.componentType)
        presenter.register(this)
    }

    override fun load() {
        presenter.show()
    }

    override fun onDetachedFromWindow() {
        presenter.cancelShow()
        super.onDetachedFromWindow()
    }

    override fun resizeHeight(height: Int?) {
        containerView().layoutParams.height = height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        containerView().requestLayout()
    }

    override fun showErrorMessage(errorMessage: String) {
        Log.e(javaClass.simpleName, errorMessage)
    }

    override fun getActivity(): Activity = context as Activity

    /** The view is added once; a later render keeps it. */
    override fun addSubview(v: View): Boolean {
        if (v.parent != null) {
            return false
        }
        (containerView() as ViewGroup).addView(v)
        return true
    }

    override fun containerView(): View = findViewById<View>(R.id.react_native_view_container)!!

    override fun getReactRootView(): ReactRootView? = findViewById(R.id.react_root_view)
}
