/*
 * What a React view presenter needs from its host: the activity, the container, the current root
 * view, and hooks for resizing and error messages.
 */
package com.calletro.reactnative.presenter

import android.app.Activity
import android.view.View
import com.facebook.react.ReactRootView

/**
 * A view that shows a React Native view in its container.
 */
interface ReactView {
    fun resizeHeight(height: Int?)
    fun showErrorMessage(errorMessage: String)
    fun getActivity(): Activity
    fun addSubview(v: View): Boolean
    fun containerView(): View
    fun getReactRootView(): ReactRootView?
}
