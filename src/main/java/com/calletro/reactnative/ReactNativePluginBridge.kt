/*
 * Answers JavaScript requests for a plugin's configuration. It finds the initiated plugin by id
 * and rejects the promise when the plugin or its configuration is missing or empty. Otherwise it
 * resolves a native map built from every configuration entry, with each string value converted
 * before it is pushed.
 */
package com.calletro.reactnative

import com.calletro.plugin_manager.PluginManager
import com.calletro.reactnative.utils.DataUtils
import com.calletro.reactnative.utils.StringMapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap

/**
 * This Bridge allows to get configuration of plugins
 */
class ReactNativePluginBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "ZappPlugin"
    }

    @ReactMethod
    fun getConfiguration(pluginID: String, resultPromise: Promise) {

        // Safe calls turn an unknown plugin id or a plugin without configuration into null, which
        // the check below rejects.
        val plugin = PluginManager.getInstance().getInitiatedPlugin(pluginID)?.plugin
        val configuration = plugin?.configuration

        // Validate configuration existence
        if (configuration == null || configuration.isEmpty()) {
            resultPromise.reject(ERROR_CODE, ERROR_MESSAGE)
            return
        }

        // Push known types of parameters into Map
        val map = WritableNativeMap()
        for ((key, value) in configuration) {
            // Each string value passes through StringMapper, and DataUtils pushes the result into
            // the map under the same key.
            DataUtils.pushToReactMap(map, key, StringMapper.getRealTypeFromString(value))
        }
        // Resolve Map
        resultPromise.resolve(map)
    }

    companion object {
        const val TAG = "ReactNativePluginBridge"
        /**
         * This error code and message are the only rejection this bridge sends, covering both a
         * missing plugin and an empty configuration.
         */
        const val ERROR_CODE = "404"
        const val ERROR_MESSAGE = "Plugin doesn't exist or configuration is empty"

    }
}
