/*
 * Exposes SessionStorage to React Native JavaScript under the module name that getName returns.
 * Reads hand their result back through a Promise, while setItem returns nothing to the caller. A
 * namespace that StringUtil.isEmpty rejects routes each call to the SessionStorage overload
 * without a namespace; any other namespace goes to the namespaced overload.
 */
package com.calletro.reactnative

import com.calletro.session.SessionStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeSessionStorageBridge(context: ReactApplicationContext) :
        ReactContextBaseJavaModule(context) {

    @ReactMethod
    fun getAllItems(result: Promise) {
        val items = SessionStorage.getAll()
        // Arguments.makeNativeMap turns the stored map into a native map that the bridge can pass
        // to JavaScript.
        result.resolve(Arguments.makeNativeMap(items))
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        // The !! in the else branch relies on StringUtil.isEmpty treating null as empty.
        val value = if (StringUtil.isEmpty(namespace)) {
            SessionStorage.get(key)
        } else {
            SessionStorage.get(key, namespace!!)
        }
        result.resolve(value)
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        if (StringUtil.isEmpty(namespace)) {
            SessionStorage.set(key, value)
        } else {
            SessionStorage.set(key, value, namespace!!)
        }
    }

    override fun getName(): String {
        // JavaScript finds this module as NativeModules.SessionStorage.
        return "SessionStorage"
    }
}
