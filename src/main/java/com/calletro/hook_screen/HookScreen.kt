package com.calletro.hook_screen

import android.content.Context

/**
 * A screen that runs before the screen it is bound to opens (a hook), as the screen's "hooks"
 * name it; hook is the hook's definition there.
 */
interface HookScreen {
    fun shouldPresent(): Boolean

    /** A flow blocker holds the opening until it completes; any other lets it go on at once. */
    fun isFlowBlocker(): Boolean

    fun executeHook(context: Context, hookListener: HookScreenListener, hookProps: Map<String, Any>?)

    fun isRecurringHook(): Boolean

    fun hookDismissed()

    fun getListener(): HookScreenListener

    var hook: HashMap<String, String?>
}
