package com.calletro.genericapp.hook_screen

import android.content.Intent
import com.calletro.util.APLogger

/**
 * The screens that run before a screen opens (hook screens).
 */
object HookScreenUtil {

    /**
     * A hook screen that waits for an activity's result gets it here. No hook screen runs until
     * HookScreenManager is in the build, so the result is only logged.
     */
    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        APLogger.debug("HookScreenUtil", "activity result $requestCode: $resultCode")
    }
}
