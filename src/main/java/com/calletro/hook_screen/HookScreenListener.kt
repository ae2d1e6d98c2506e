package com.calletro.hook_screen

/**
 * Told by a hook screen when it has done, or failed.
 */
interface HookScreenListener {
    fun hookCompleted(hookProps: Map<String, Any>?)

    fun hookFailed(hookProps: Map<String, Any>?)
}
