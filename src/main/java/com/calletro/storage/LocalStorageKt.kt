@file:JvmName("LocalStorageKt")

package com.calletro.storage

/**
 * Each namespace is stored as one JSON object under this preference key.
 */
val DEFAULT_NAMESPACE = "calletro.v2"
