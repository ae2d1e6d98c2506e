/*
 * Base for presenters: it holds the registered view and an injected repository.
 */
package com.calletro.presenters

/**
 * A presenter of a view, which it is registered with, and of the repository its data comes from.
 */
open class BasePresenter<V : Any, R : Any> {

    /**
     * Set by register; reading it before register throws UninitializedPropertyAccessException.
     */
    lateinit var componentView: V

    /**
     * Null until inject is called.
     */
    var repository: R? = null

    fun inject(repository: R) {
        this.repository = repository
    }

    open fun register(view: V) {
        componentView = view
    }

    /** The view is no longer shown; what the presenter started for it ends. */
    open fun unregister() {
    }
}
