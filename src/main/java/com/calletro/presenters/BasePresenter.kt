package com.calletro.presenters

/**
 * A presenter of a view, which it is registered with.
 */
open class BasePresenter<V : Any, R : Any> {

    lateinit var componentView: V

    open fun register(view: V) {
        componentView = view
    }
}
