/*
 * Hook screen that shows a React Native screen chosen by the "screen_id" entry of its hook map.
 * executeHook stores the listener and props, looks the screen up in ScreensManager, and presents a
 * ReactNativeFragment for it. The fragment is either launched in its own activity or added to the
 * hosting activity, depending on isActivity. executeHookOffline follows the same path only for
 * screens marked as offline-capable and otherwise reports failure. The hook map must be assigned
 * through the hook property before either execute method runs, and getListener throws until one of
 * them has stored hookListener.
 */
package com.calletro.genericapp.pluginScreen

import android.content.Context
import android.support.v4.app.Fragment
import com.calletro.genericapp.activities.GenericMainFragmentActivity
import com.calletro.genericapp.activities.GenericSetActivity
import com.calletro.genericapp.activities.GenericSetFragmentActivity
import com.calletro.genericapp.fragments.ReactNativeFragment
import com.calletro.genericapp.zapp.ScreensManager
import com.calletro.hook_screen.HookScreenListener
import com.calletro.hook_screen.OfflineSupportedHookScreen
import com.calletro.plugin_manager.screen.PluginScreen
import com.calletro.zapproot.datatype.NavigationMenuItem
import java.io.Serializable
import java.util.HashMap

class ReactNativePluginScreen : OfflineSupportedHookScreen, PluginScreen {
    /**
     * Assigned by both execute methods, including the failure branch of executeHookOffline, so any
     * execute call makes getListener usable.
     */
    lateinit var hookListener: HookScreenListener
    var hookProps: Map<String, Any>? = null
    /**
     * Starts empty and is replaced through the hook property. Only its "screen_id" key is read in
     * this class.
     */
    var hookScreen: HashMap<String, String?> = HashMap<String, String?>()

    override fun shouldPresent(): Boolean {
        return true
    }

    override fun isFlowBlocker(): Boolean {
        return false
    }
    override fun executeHook(
        context: Context,
        hookListener: HookScreenListener,
        hookProps: Map<String, Any>?
    ) {
        this.hookListener = hookListener
        this.hookProps = hookProps

        val screenId = hookScreen.get("screen_id")
        // An unknown screen fails the hook, as offline. The online path always presents inline
        // (isActivity false), so the fragment is added to the hosting activity.
        val selectedScreen = ScreensManager.getInstance().getScreenForID(screenId) ?: return hookListener.hookFailed(hookProps)
        present(context, selectedScreen.screenMap, null, false)
    }
    fun presentFragmentActivity(
        context: Context,
        title: String,
        fragment: Fragment
    ) {
        // The already-built fragment is handed over through a SerializableGenerator lambda that
        // returns this same instance.
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(
            context,
            title,
            GenericSetFragmentActivity.SerializableGenerator()
            {
                fragment
            }
        )
    }
    /**
     * Assigns the screen map and data source but, unlike present, never calls init on the
     * fragment.
     */
    override fun generateFragment(screenMap: HashMap<String, Any>?, dataSource: Serializable?): Fragment {
        val fragment = ReactNativeFragment()
        fragment.screenMap = screenMap
        fragment.dataSource = dataSource
        return fragment
    }

    override fun present(
        context: Context,
        screenMap: HashMap<String, Any>,
        dataSource: Serializable?,
        isActivity: Boolean
    ){
        val fragment = ReactNativeFragment()
        fragment.dataSource = dataSource
        fragment.screenMap = screenMap
        // In both branches init runs only after the fragment has been handed to the activity
        // launch or to addFragment. The activity title passed here is the literal "og:title".
        if (isActivity) {
            presentFragmentActivity(context,"og:title", fragment)
            fragment.init(screenMap, dataSource)
        }
        else {
            presentRNFragment(context,fragment)
            fragment.init(screenMap, dataSource)
        }
    }

    fun presentRNFragment(
        context: Context,
        fragment: Fragment
    ) {
        // Only these three activity types receive the fragment, and the main activity tags it as
        // EXTERNAL_LINK. With any other Context nothing is added, yet present still calls init.
        if (context is GenericMainFragmentActivity) {
            context.addFragment(fragment, NavigationMenuItem.Type.EXTERNAL_LINK)
        }
        else if (context is GenericSetFragmentActivity) {
            context.addFragment(fragment)
        }
        else if (context is GenericSetActivity) {
            context.addFragment(fragment)
        }
    }

    override fun isRecurringHook(): Boolean {
        return true
    }

    override fun executeHookOffline(
        context: Context,
        hookListener: HookScreenListener,
        hookProps: MutableMap<String, Any>?
    ) {
        val screenId = hookScreen.get("screen_id")
        val selectedScreen = ScreensManager.getInstance().getScreenForID(screenId)
        // A screen that exists but lacks supportsOffline fails the same way as an unknown one.
        // Listener and props are stored first so getListener returns this listener after the
        // failure.
        if (selectedScreen != null && selectedScreen.supportsOffline) {
            executeHook(context, hookListener, hookProps)
        } else {
            this.hookListener = hookListener
            this.hookProps = hookProps
            hookListener.hookFailed(hookProps)
        }
    }

    override fun hookDismissed() {
    }

    override fun getListener(): HookScreenListener {
        return hookListener
    }

    /**
     * Reads and writes hookScreen directly, and a set replaces the whole map rather than merging
     * into it.
     */
    override var hook: HashMap<String, String?>
        get() {
            return hookScreen
        }
        set(value) {
            hookScreen = value
        }

}
