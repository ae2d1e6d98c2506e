package com.calletro.reactnative.views

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.calletro.R
import com.calletro.reactnative.presenter.ReactNativeGenericPresenter
import com.calletro.reactnative.presenter.ReactView
import com.facebook.react.ReactRootView

/**
 * Views are looked up by id, so the inflated layout must contain react_root_view and
 * full_react_native_screen.
 */
class ReactNativeScreen : FrameLayout, ReactView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    private var presenter: ReactNativeGenericPresenter? = null

    fun init(pluginId: String?, extraProps: String?) {
        // The view is registered and the module name and props are set before show() is called.
        presenter = ReactNativeGenericPresenter().apply {
            register(this@ReactNativeScreen)
            setModuleName(pluginId)
            setExtraProps(extraProps)
        }

        presenter?.show()
    }

    override fun onDetachedFromWindow() {
        // A pending show is cancelled before the view detaches. The presenter is kept, so calling
        // init again replaces it.
        presenter?.cancelShow()
        super.onDetachedFromWindow()
    }

    override fun showErrorMessage(errorMessage: String) {
        Log.e(javaClass.simpleName, errorMessage)
    }

    override fun getActivity(): Activity {
        // Throws ClassCastException when the view was built with a context that is not an
        // Activity.
        return context as Activity
    }

    override fun getReactRootView() = findViewById<ReactRootView>(R.id.react_root_view)

    override fun containerView(): View {
        return findViewById<ViewGroup>(R.id.full_react_native_screen)!!
    }

    override fun addSubview(v: View) = false

    override fun resizeHeight(height: Int?) {}

    @Keep
    companion object {
        /**
         * The layout root must be a ReactNativeScreen for this cast. It is not attached, so the
         * caller adds it to the container.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
                inflater.inflate(R.layout.full_react_native_screen, container, false) as ReactNativeScreen
    }
}
