package com.calletro.interfaces

/**
 * Provides generic way to reload a view (fragment etc.) regardless of its type
 */
interface ReloadableLayout {
    /**
     * Takes no arguments, so each implementation must know what to refresh.
     */
    fun reload()
}
