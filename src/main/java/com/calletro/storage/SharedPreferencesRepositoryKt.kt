@file:JvmName("SharedPreferencesRepositoryKt")

package com.calletro.storage

/**
 * Name of the preferences file that holds every namespace.
 */
const val ZAPP_NAMESPACE = "zapp"
