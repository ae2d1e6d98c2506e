/*
 * Installs an empty localStorage object and global getLocalItem/setLocalItem functions on a
 * LiquidCore JavaScript context, backed by Kotlin LocalStorage.
 */
package com.calletro.jspipes

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction
import org.liquidplayer.javascript.JSObject

class JsLocalStorage {

    companion object {
        /**
         * Each name is the JavaScript global and the method JSFunction invokes, so it must match
         * the subclass method.
         */
        val GET = "getLocalItem"
        val SET = "setLocalItem"

        // Registers the local storage object and its get/set functions on the given context
        @JvmStatic
        fun getLocalStorage(jsContext: JSContext): JSObject {
            jsContext.property("localStorage", JSObject(jsContext))
            jsContext.property(GET, get(jsContext))
            jsContext.property(SET, set(jsContext))
            // Returns the context itself, not the new localStorage object.
            return jsContext
        }

        fun get(jsContext: JSContext): JSFunction {
            return JsGetLocalItemFunction(jsContext, GET)
        }

        fun set(jsContext: JSContext): JSFunction {
            return JsSetLocalItemFunction(jsContext, SET)
        }
    }
}
