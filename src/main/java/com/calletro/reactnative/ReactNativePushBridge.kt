/*
 * Lets JavaScript add, remove and list push notification tags through the first initiated push
 * plugin. Each method looks that plugin up and rejects its promise with a method-specific error
 * code when there is none. Otherwise the work goes to PushManager or the plugin, and the promise
 * is settled later from the asynchronous callback. Successful tag changes resolve with true.
 */
package com.calletro.reactnative

import com.calletro.app.CustomApplication
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.push_plugin.PushContract
import com.calletro.plugin_manager.push_plugin.PushManager
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI
import com.calletro.reactnative.utils.toList
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

/**
 * This Bridge allows to register, unregister and get push tags
 */
class ReactNativePushBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * Error codes passed to reject, one per bridge method, so JavaScript can tell which operation
     * failed.
     */
    val addTagsErrorCode = "error_add_tags"
    val removeTagsErrorCode = "error_remove_tags"
    val getTagsErrorCode = "error_get_tags"

    override fun getName(): String {
        return "PushNotifications"
    }

    @ReactMethod
    fun registerTags(tags: ReadableArray, resultPromise: Promise) {

        // Only the first push plugin is used; a missing plugin and a null instance both fall
        // through to the rejection, and the return ends the method there.
        val pushContract = (PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)
                .firstOrNull()?.instance as PushContract?) ?: run {
            resultPromise.reject(addTagsErrorCode, "no instance of push plugin")
            return
        }

        // Fails on null tags
        tags.toArrayList().map { it as String }

        PushManager.addTagToPlugins(
            CustomApplication.getAppContext(),
            pushContract.pluginType,
            tags.toList(),
            object : PushTagRegistrationI {
                // Only the registration callback settles this promise; the unregistration callback
                // is a no-op because this call only adds tags.
                override fun pushRregistrationTagComplete(type: PushPluginsType, success: Boolean) {
                    if (success)
                        resultPromise.resolve(success)
                    else
                        resultPromise.reject(addTagsErrorCode, "could not register push tags ")
                }

                override fun pushUnregistrationTagComplete(type: PushPluginsType, success: Boolean) {}
            })

    }

    @ReactMethod
    fun unregisterTags(tags: ReadableArray, resultPromise: Promise) {

        val pushContract = (PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)
                .firstOrNull()?.instance as PushContract?) ?: run {
            resultPromise.reject(removeTagsErrorCode, "no instance of push plugin")
            return
        }

        PushManager.removeTagToPlugins(
            CustomApplication.getAppContext(),
            pushContract.pluginType,
            tags.toList(),
            object : PushTagRegistrationI {
                // This mirrors registerTags: the unregistration callback settles the promise and
                // the registration callback is ignored.
                override fun pushUnregistrationTagComplete(type: PushPluginsType, success: Boolean) {
                    if (success)
                        resultPromise.resolve(success)
                    else
                        resultPromise.reject(removeTagsErrorCode, "could not unregister push tags ")
                }

                override fun pushRregistrationTagComplete(type: PushPluginsType, success: Boolean) {}
            })
    }

    @ReactMethod
    fun getRegisteredTags(resultPromise: Promise) {

        val pushContract = (PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.PUSH)
                .firstOrNull()?.instance as PushContract?) ?: run {
            resultPromise.reject(getTagsErrorCode, "no instance of push plugin")
            return
        }
        // TagLoadedListener resolves the promise with the loaded tags once the plugin reports
        // them.
        pushContract.getTagList(CustomApplication.getAppContext(), TagLoadedListener(resultPromise))
    }
}
