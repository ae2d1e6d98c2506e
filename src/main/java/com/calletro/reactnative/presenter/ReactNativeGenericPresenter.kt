package com.calletro.reactnative.presenter

import android.os.Bundle
import android.view.ViewGroup
import com.calletro.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.presenters.BasePresenter
import com.calletro.reactnative.ReactNativeManager
import com.calletro.reactnative.mappers.RnExtraPropsMapper
import com.facebook.react.ReactRootView

/**
 * Shows the module of a React Native plugin, in the app's single bundle, in the view's container:
 * started in the app's React instance with the extra props.
 */
class ReactNativeGenericPresenter : BasePresenter<ReactView, AtomFeedRepository>() {

    private var extraProps = ""
    private var moduleName: String? = null

    fun setExtraProps(extraProps: String) {
        this.extraProps = extraProps
    }

    fun setModuleName(moduleName: String?) {
        this.moduleName = moduleName
    }

    fun show() {
        val manager = ReactNativeManager.sharedInstance.reactInstanceManager
        if (componentView.getReactRootView() != null) {
            return
        } else if (manager == null || moduleName == null) {
            componentView.showErrorMessage("No React Native module to show for $moduleName")
            return
        }
        val rootView = ReactRootView(componentView.getActivity())
        rootView.id = R.id.react_root_view
        rootView.startReactApplication(manager, moduleName, Bundle().apply { putString(RnExtraPropsMapper.EXTRA_PROPS, extraProps) })
        (componentView.containerView() as ViewGroup).addView(rootView)
        componentView.resizeHeight(null)
    }

    /** A started module is unmounted. */
    fun cancelShow() {
        componentView.getReactRootView()?.let {
            it.unmountReactApplication()
            (componentView.containerView() as ViewGroup).removeView(it)
        }
    }
}
