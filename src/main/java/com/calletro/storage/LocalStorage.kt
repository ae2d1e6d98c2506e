package com.calletro.storage

/**
 * A wrapper around the [StorageRepository] used for local storage
 */
object LocalStorage {

    /**
     * Must be set through init before any get or set, otherwise reading this lateinit property
     * throws.
     */
    lateinit var storageRepository: StorageRepository

    fun init(repository: StorageRepository) {
        storageRepository = repository
    }

    /**
     * Set the string [value] to the associated [key] within the optional [namespace]
     */
    @JvmOverloads
    fun set(key: String, value: String, namespace: String = DEFAULT_NAMESPACE) {
        storageRepository.set(key, value, namespace)
    }

    /**
     * Get the string associated with [key] within the optional [namespace]
     */
    @JvmOverloads
    operator fun get(key: String, namespace: String = DEFAULT_NAMESPACE): String? =
        storageRepository[key, namespace]
}

/**
 * Each namespace is stored as one JSON object under this preference key.
 */
val DEFAULT_NAMESPACE = "calletro.v2"
