/*
 * Exposes LocalStorage to React Native as a module named "LocalStorage", with promise-based reads
 * and fire-and-forget writes that use the default store or a namespace per call.
 */
package com.calletro.reactnative

import com.calletro.storage.LocalStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeLocalStorageBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "LocalStorage"
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        // An empty namespace reads from the store without a namespace; otherwise the key is looked
        // up inside the given namespace.
        if (StringUtil.isEmpty(namespace)) result.resolve(LocalStorage.get(key))
        else result.resolve(LocalStorage.get(key, namespace!!))
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        if (StringUtil.isEmpty(namespace)) LocalStorage.set(key, value)
        else LocalStorage.set(key, value, namespace!!)
    }
}
