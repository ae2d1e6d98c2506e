package com.calletro.hook_screen

/**
 * Told by HookScreenManager as a screen's hooks start, and when they have all completed or one
 * that blocks the flow failed.
 */
interface HookScreenMangerListener {
    fun hookManagerStarted()

    fun hookManagerCompleted()

    fun hookManagerFailed()
}
