/*
 * Adapts the push plugin's tag-loaded callback to a React promise by copying the tags into a
 * native array and resolving with it.
 */
package com.calletro.reactnative

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeArray

class TagLoadedListener(private val promise: Promise) : PushTagLoadedI {
    override fun tagLoaded(type: PushPluginsType?, list: ArrayList<String>?) {
        val writableNativeArray = WritableNativeArray()
        // A null list still resolves the promise, with an empty array, instead of rejecting it.
        if (list != null) {
            for (tag in list) {
                writableNativeArray.pushString(tag)
            }
        }
        promise.resolve(writableNativeArray)
    }
}
