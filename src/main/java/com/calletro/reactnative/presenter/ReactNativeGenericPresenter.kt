/*
 * Mounts one module of the app-wide React instance into its ReactView's container. Callers set
 * moduleName and extraProps and register the view, then call show; cancelShow unmounts the root
 * view and removes it. show checks the view's current root view so it never adds a second one.
 * initReactRootView takes the instance from ReactNativeManager.sharedInstance.
 */
package com.calletro.reactnative.presenter

import android.app.Activity
import android.view.ViewGroup
import com.calletro.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.presenters.BasePresenter
import com.calletro.reactnative.ReactNativeManager
import com.calletro.reactnative.utils.InitialProperties
import com.facebook.react.ReactRootView

/**
 * Shows a module of the app's single React Native bundle in the view's container: started in the
 * app's React instance with the extra props.
 */
class ReactNativeGenericPresenter : BasePresenter<ReactView, AtomFeedRepository>() {

    /**
     * A JSON string passed unparsed as the module's initial props; null means none are passed.
     */
    private var extraProps: String? = null
    private var moduleName: String? = null

    fun setExtraProps(extraProps: String?) {
        this.extraProps = extraProps
    }

    fun setModuleName(moduleName: String?) {
        this.moduleName = moduleName
    }

    /** Starts the module once; without the app's React instance the view shows an error. */
    fun show() {
        // A root view already in the view means an earlier show mounted the module; adding another
        // would run it twice.
        if (componentView.getReactRootView() != null) {
            return
        }
        val rootView = initReactRootView(componentView.getActivity())
        // Null when ReactNativeManager holds no instance manager yet, for example before
        // createReactNative has run.
        if (rootView == null) {
            componentView.showErrorMessage("No React Native instance to show $moduleName")
            return
        }
        (componentView.containerView() as ViewGroup).addView(rootView)
        // Called only after the root view is in the container, so the view resizes with the module
        // present.
        componentView.resizeHeight(null)
    }

    /** A started module is unmounted and taken out of the container. */
    fun cancelShow() {
        // Unmounting stops the React application before its view leaves the container. Nothing
        // happens when the view has no root view.
        componentView.getReactRootView()?.let {
            it.unmountReactApplication()
            (componentView.containerView() as ViewGroup).removeView(it)
        }
    }

    /** A root view with the module started in the app's React instance; null when there is none. */
    fun initReactRootView(activity: Activity): ReactRootView? {
        // Reads the shared manager's instance at call time, so a manager injected later is picked
        // up by the next show.
        val manager = ReactNativeManager.sharedInstance.reactInstanceManager ?: return null
        return ReactRootView(activity).apply {
            id = R.id.react_root_view
            // The module is started before the root view is attached; a null moduleName is passed
            // through unchanged.
            startReactApplication(manager, moduleName, InitialProperties.getBundle(activity, extraProps))
        }
    }
}
