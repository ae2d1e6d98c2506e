/*
 * Each init starts a separate HookRun that walks the hooks through one iterator. next runs hooks
 * until a blocking one starts, and that hook's completion callback calls next again to resume.
 * executedHooks is shared by all runs for the life of the process, and its add both checks for and
 * records a non-recurring hook.
 */
package com.calletro.hook_screen

import android.content.Context
import com.calletro.util.APConnectivity

/**
 * Runs the hook screens of a screen one after the other, before the screen opens. A hook that
 * blocks the flow is waited for; any other lets the next one run at once. A failed hook ends the
 * run. Offline, a hook runs its offline form, and one without it fails. A hook that is not
 * recurring runs only the first time.
 */
object HookScreenManager {

    /**
     * Keys are the screen id, a space and the hook map's string form; for example, screen home
     * with hook map {id=login} gives home {id=login}.
     */
    private val executedHooks = HashSet<String>()

    /** The hooks get hookProps, else the map of the screen they are bound to. */
    fun init(context: Context, screenId: String, listener: HookScreenMangerListener, hooks: List<HookScreen>,
             hookProps: MutableMap<String, Any>?, screenMap: HashMap<String, Any>?) {
        listener.hookManagerStarted()
        // ?: replaces only null, so an empty hookProps map still takes priority over screenMap.
        HookRun(context, screenId, listener, hooks.iterator(), hookProps ?: screenMap).next()
    }

    private class HookRun(val context: Context, val screenId: String, val listener: HookScreenMangerListener,
                          val hooks: Iterator<HookScreen>, val props: MutableMap<String, Any>?) {
        /**
         * Set by completion or by failure, and never cleared, so at most one of
         * hookManagerCompleted and hookManagerFailed fires, and only once.
         */
        private var finished = false

        fun next() {
            while (!finished && hooks.hasNext()) {
                val hook = hooks.next()
                // A non-recurring hook is recorded before it runs, so it counts as run even if it
                // then fails.
                if (!hook.shouldPresent() || !hook.isRecurringHook() && !executedHooks.add("$screenId ${hook.hook}")) {
                    continue
                }
                execute(hook)
                // A non-blocking hook lets the loop go on at once. Its completion does nothing,
                // but a failure that comes in before the run ends still ends it.
                if (hook.isFlowBlocker()) {
                    return
                }
            }
            // Reached when the hooks run out. A hook that failed synchronously inside execute has
            // already set finished, so completion is skipped.
            if (!finished) {
                finished = true
                listener.hookManagerCompleted()
            }
        }

        private fun execute(hook: HookScreen) {
            val hookListener = object : HookScreenListener {
                private var ended = false

                override fun hookCompleted(hookProps: Map<String, Any>?) {
                    // Only a blocking hook's completion resumes the run, and only once, even if
                    // the hook reports completion again.
                    if (!ended && hook.isFlowBlocker()) {
                        ended = true
                        next()
                    }
                }

                override fun hookFailed(hookProps: Map<String, Any>?) {
                    if (!ended && !finished) {
                        ended = true
                        finished = true
                        listener.hookManagerFailed()
                    }
                }
            }
            when {
                APConnectivity.isConnected(context) -> hook.executeHook(context, hookListener, props)
                // Offline, only a hook with an offline form runs; any other hook fails and ends
                // the run.
                hook is OfflineSupportedHookScreen -> hook.executeHookOffline(context, hookListener, props)
                else -> hookListener.hookFailed(props)
            }
        }
    }
}
