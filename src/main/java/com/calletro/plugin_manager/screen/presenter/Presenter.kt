/*
 * Holds one injected view, and inject must run before any read of view.
 */
package com.calletro.plugin_manager.screen.presenter

open class Presenter<T : Presenter.View> {

    interface View

    lateinit var view: T

    fun inject(view: T) {
        this.view = view
    }

}
