package com.calletro.hook_screen

import android.content.Context
import com.calletro.util.APConnectivity

/**
 * Runs a screen's hooks in their order before the screen opens. A hook that blocks the flow is
 * waited for; the others run and the flow goes on. Offline, a hook runs its offline form if it
 * has one, else it fails.
 */
object HookScreenManager {

    /**
     * hookProps go to each hook; without them, the screen's map does.
     */
    fun init(context: Context, screenId: String, listener: HookScreenMangerListener, hookScreens: List<HookScreen>,
             hookProps: Map<String, Any>?, screenMap: HashMap<String, Any>?) {
        listener.hookManagerStarted()
        runFrom(0, context, listener, hookScreens.filter { it.shouldPresent() }, hookProps ?: screenMap)
    }

    private fun runFrom(index: Int, context: Context, listener: HookScreenMangerListener, hooks: List<HookScreen>, props: Map<String, Any>?) {
        if (index == hooks.size) {
            listener.hookManagerCompleted()
            return
        }
        val hook = hooks[index]
        val hookListener = object : HookScreenListener {
            override fun hookCompleted(hookProps: Map<String, Any>?) {
                if (hook.isFlowBlocker()) {
                    runFrom(index + 1, context, listener, hooks, props)
                }
            }

            override fun hookFailed(hookProps: Map<String, Any>?) {
                if (hook.isFlowBlocker()) {
                    listener.hookManagerFailed()
                }
            }
        }
        if (APConnectivity.isConnected(context)) {
            hook.executeHook(context, hookListener, props)
        } else if (hook is OfflineSupportedHookScreen) {
            hook.executeHookOffline(context, hookListener, props?.toMutableMap())
        } else {
            hookListener.hookFailed(props)
        }
        if (!hook.isFlowBlocker()) {
            runFrom(index + 1, context, listener, hooks, props)
        }
    }
}
