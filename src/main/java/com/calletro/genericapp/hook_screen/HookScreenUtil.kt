/*
 * Reads a screen's hook definitions from the screen map in ScreensManager and turns them into
 * HookScreen plugin screens. Each HookScreen is given its own definition as a string map.
 */
package com.calletro.genericapp.hook_screen

import android.content.Intent
import com.calletro.genericapp.pluginScreen.PluginScreenUtil
import com.calletro.genericapp.zapp.ScreensManager
import com.calletro.hook_screen.HookScreen
import com.calletro.util.APLogger

/**
 * The screens that run before a screen opens (hook screens): the screen's "hooks", each naming
 * by "screen_id" a screen whose plugin screen is a HookScreen.
 */
object HookScreenUtil {

    private const val TAG = "HookScreenUtil"
    private const val HOOKS = "hooks"
    private const val SCREEN_ID = "screen_id"

    /** The screen's hook screens, in their order; hooks of no hook screen are left out. */
    fun generateHookScreenList(screenId: String?): List<HookScreen> {
        // A missing screen, a screen without hooks, or a hooks value that is not a list gives an
        // empty list.
        val hooks = ScreensManager.getInstance().getScreenForID(screenId)?.screenMap?.get(HOOKS) as? List<*> ?: return emptyList()
        // Each definition's keys and values become strings, and a null value stays null. A
        // definition that is not a map, or whose screen_id names no HookScreen, is dropped, so the
        // result may be shorter than hooks.
        return hooks.mapNotNull { definition ->
            val hook = (definition as? Map<*, *>)?.entries?.associateTo(HashMap<String, String?>()) { it.key.toString() to it.value?.toString() }
            (PluginScreenUtil.getPluginScreenByScreenId(hook?.get(SCREEN_ID)) as? HookScreen)?.also { it.hook = hook!! }
        }
    }

    /**
     * True only for a non-null, non-empty list.
     */
    fun shouldLoadHooks(hookScreens: List<HookScreen>?) = !hookScreens.isNullOrEmpty()

    /**
     * A hook screen that waits for an activity's result gets it here. No hook screen waits for
     * one, so the result is only logged.
     */
    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        APLogger.debug(TAG, "activity result $requestCode: $resultCode")
    }
}
