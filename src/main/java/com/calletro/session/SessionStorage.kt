/*
 * In-memory string store for the current process, nested as namespace, then key, then value. Every
 * access locks the namespaces map, so calls from different threads don't interleave. Nothing is
 * persisted.
 */
package com.calletro.session

import android.content.Context

/**
 * Key/value strings kept for this run of the app only, grouped by namespace.
 */
object SessionStorage {

    const val DEFAULT_NAMESPACE = "calletro.session"

    /**
     * An inner map is created by the first set in its namespace; init clears all of them together.
     */
    private val namespaces = HashMap<String, HashMap<String, String>>()

    /**
     * Each launch starts a new session: whatever an earlier one stored is dropped.
     */
    fun init(context: Context) {
        synchronized(namespaces) { namespaces.clear() }
    }

    @JvmOverloads
    fun set(key: String, value: String, namespace: String = DEFAULT_NAMESPACE) {
        synchronized(namespaces) { namespaces.getOrPut(namespace) { HashMap() }[key] = value }
    }

    @JvmOverloads
    fun get(key: String, namespace: String = DEFAULT_NAMESPACE): String? =
        synchronized(namespaces) { namespaces[namespace]?.get(key) }

    /**
     * Returns a copy, so later sets don't change it; an unknown namespace gives an empty map.
     */
    @JvmOverloads
    fun getAll(namespace: String = DEFAULT_NAMESPACE): Map<String, String> =
        synchronized(namespaces) { HashMap(namespaces[namespace] ?: emptyMap<String, String>()) }
}
