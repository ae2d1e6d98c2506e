package com.calletro.genericapp.hook_screen

import android.content.Intent
import com.calletro.genericapp.zapp.ScreensManager
import com.calletro.hook_screen.HookScreen
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APLogger

/**
 * The screens that run before a screen opens (hook screens).
 */
object HookScreenUtil {

    private const val TAG = "HookScreenUtil"

    /**
     * A hook screen that waits for an activity's result gets it here. No hook screen waits for
     * one yet, so the result is only logged.
     */
    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        APLogger.debug(TAG, "activity result $requestCode: $resultCode")
    }

    /**
     * The screen's hooks, in the order of its "hooks" list: each names its plugin by
     * "identifier", whose class, a HookScreen, is made anew with the entry as its hook. Entries
     * whose plugin is unknown or no hook screen are left out.
     */
    fun generateHookScreenList(screenId: String): List<HookScreen> {
        val hooks = ScreensManager.getInstance().getScreenForID(screenId)?.screenMap?.get("hooks") as? List<*> ?: return emptyList()
        return hooks.mapNotNull { entry ->
            val definition = (entry as? Map<*, *>)?.entries?.associateTo(HashMap<String, String?>()) { it.key.toString() to it.value?.toString() }
            val plugin = definition?.get("identifier")?.let { PluginManager.getInstance().getPlugin(it) }
            try {
                (plugin?.let { Class.forName(it.className).newInstance() } as? HookScreen)?.apply { hook = definition!! }
            } catch (e: Exception) {
                APLogger.debug(TAG, "no hook screen for ${plugin?.identifier}: $e")
                null
            }
        }
    }

    /** True when one of the hooks is to be presented. */
    fun shouldLoadHooks(hookScreens: List<HookScreen>?): Boolean {
        return hookScreens?.any { it.shouldPresent() } ?: false
    }
}
