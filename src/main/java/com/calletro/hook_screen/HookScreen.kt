/*
 * Contract each hook screen implements for HookScreenManager. The manager checks shouldPresent and
 * isRecurringHook before running a hook, and asks isFlowBlocker to decide whether to wait for it.
 */
package com.calletro.hook_screen

import android.content.Context

/**
 * A screen that runs before another screen opens (a hook of that screen), as HookScreenManager
 * runs it. hook holds the hook's definition in the screen's layout.
 */
interface HookScreen {
    /**
     * The map's string form, after the screen id, is the key under which HookScreenManager records
     * that a non-recurring hook ran. Two hooks with equal maps on one screen share that record.
     */
    var hook: HashMap<String, String?>

    /** False: the hook is passed over. */
    fun shouldPresent(): Boolean

    /** True: the screen waits until the hook has completed; else the next hook runs at once. */
    fun isFlowBlocker(): Boolean

    /** False: the hook runs only the first time its screen opens. */
    fun isRecurringHook(): Boolean

    /** Runs the hook; it tells the listener when it has completed or failed. */
    fun executeHook(context: Context, hookListener: HookScreenListener, hookProps: Map<String, Any>?)

    fun hookDismissed()

    fun getListener(): HookScreenListener
}
