/*
 * HookScreenManager ignores completion of a non-blocking hook, and only the first callback a hook
 * makes counts.
 */
package com.calletro.hook_screen

/**
 * Hears how a hook screen ended; a failed hook stops the opening of its screen.
 */
interface HookScreenListener {
    fun hookCompleted(hookProps: Map<String, Any>?)
    fun hookFailed(hookProps: Map<String, Any>?)
}
