package com.calletro.jspipes

import com.calletro.storage.LocalStorage
import com.calletro.util.StringUtil

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction
import org.liquidplayer.javascript.JSValue

class JsGetLocalItemFunction(private val jsContext: JSContext, name: String) : JSFunction(jsContext, name) {

    /**
     * An empty or omitted (null from JavaScript) namespace uses the LocalStorage overload without
     * a namespace, rather than passing the empty namespace through.
     */
    fun getLocalItem(key: String, namespace: String?): JSValue {
        return if (StringUtil.isEmpty(namespace)) {
            JSValue(jsContext, LocalStorage.get(key))
        } else JSValue(jsContext, LocalStorage.get(key, namespace!!))
    }
}
