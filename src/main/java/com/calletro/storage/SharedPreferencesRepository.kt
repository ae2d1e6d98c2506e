/*
 * Stores string values in the private "zapp" SharedPreferences file, keeping each namespace as one
 * JSON object saved under the namespace name. A set reads the whole namespace object, puts the key
 * into it and writes the object back, while a get parses the object and reads one key.
 */
package com.calletro.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonObject

class SharedPreferencesRepository(val context: Context) : StorageRepository {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(ZAPP_NAMESPACE, Context.MODE_PRIVATE)

    override operator fun set(key: String, value: String, namespace: String) {
        setNamespace(namespace, updateNamespaceJson(namespace, key, value))
    }

    /**
     * A namespace with nothing stored parses as an empty object, so any key in it returns null.
     */
    override operator fun get(key: String, namespace: String): String? =
        getNamespace(namespace).get(key)?.asString

    private fun getNamespace(namespace: String): JsonObject {
        val namespaceJsonString = sharedPreferences.getString(namespace, null)
        return if (namespaceJsonString != null) {
            Gson().fromJson(namespaceJsonString, JsonObject::class.java)
        } else {
            JsonObject()
        }
    }

    /**
     * apply() commits the in-memory change at once but writes to disk in the background.
     */
    private fun setNamespace(namespace: String, namespaceJson: JsonObject) =
        sharedPreferences.edit()
            .putString(namespace, Gson().toJson(namespaceJson))
            .apply()

    private fun updateNamespaceJson(namespace: String, key: String, value: String): JsonObject {
        val namespaceJson = getNamespace(namespace)
        if (namespaceJson.has(key)) {
            namespaceJson.remove(key)
        }
        namespaceJson.addProperty(key, value)
        return namespaceJson
    }
}

const val ZAPP_NAMESPACE = "zapp"
