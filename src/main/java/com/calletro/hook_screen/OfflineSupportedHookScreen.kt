package com.calletro.hook_screen

import android.content.Context

/**
 * A HookScreen that can also be executed when offline
 */
interface OfflineSupportedHookScreen : HookScreen {
    /**
     * The offline implementation to be called in case the current activity is in offline state.
     * @param: hookListener receives a HookScreenListener instance that allows us to notify when hook execution is finished
     * @param: context
     * @param: hookProps - definitions of the hook which the screen is bound to
     */
    fun executeHookOffline(context: Context, hookListener: HookScreenListener, hookProps: MutableMap<String, Any>?)
}
