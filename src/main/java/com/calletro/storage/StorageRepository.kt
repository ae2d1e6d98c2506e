/*
 * Contract for namespaced string storage; the operator forms allow storage[key, namespace] reads
 * and writes.
 */
package com.calletro.storage

/**
 * Key/value store of strings, grouped by namespace
 */
interface StorageRepository {

    operator fun set(key: String, value: String, namespace: String)

    operator fun get(key: String, namespace: String): String?
}
