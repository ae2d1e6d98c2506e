package com.calletro.reactnative.utils

import android.util.Log

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object StringMapper {
    fun getRealTypeFromString(value: String?): Any? {
        if (value == null || value.isEmpty()) return null

        //Handle value as Double or Int
        value.toIntOrNull()?.let { return it }
        value.toDoubleOrNull()?.let { return it }

        //Handle value as Boolean
        if (value.equals("true", true) || value.equals("false", true)) {
            return value.toBoolean()
        }

        //Handle value as an Array
        try {
            // An empty "[]" is not returned here; like "{}" below, it ends up returned as the raw
            // string.
            JSONArray(value).takeIf { it.length() > 0 }?.let {
                return it
            }
        } catch (ex: JSONException) {
            Log.i("ReactNativePluginBridge", "Value $value is not a JSONArray")
        }

        //Handle value as an Object
        try {
            JSONObject(value).takeIf { it.length() > 0 }?.let {
                return it
            }
        } catch (ex: JSONException) {
            Log.i("ReactNativePluginBridge", "Value $value is not a JSONObject")
        }

        //Return String to handle all other types
        return value;
    }
}
