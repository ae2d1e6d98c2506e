package com.calletro.jspipes

import com.calletro.storage.LocalStorage
import com.calletro.util.StringUtil

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction

class JsSetLocalItemFunction(private val jsContext: JSContext, name: String) : JSFunction(jsContext, name) {

    /**
     * An empty or omitted (null from JavaScript) namespace uses the overload without a namespace,
     * matching how getLocalItem reads the value.
     */
    fun setLocalItem(key: String, value: String, namespace: String?) {
        if (StringUtil.isEmpty(namespace)) {
            LocalStorage.set(key, value)
        } else LocalStorage.set(key, value, namespace!!)
    }
}
