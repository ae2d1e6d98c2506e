/*
 * Converts Java and org.json values into React Native bridge maps and arrays. pushToReactMap picks
 * a put method by the value's runtime type. It recurses through toReactMap and toReactArray for
 * nested JSON objects and arrays, and toReactArray repeats the same type checks for array
 * elements. Anything unrecognized becomes its toString text.
 */
package com.calletro.reactnative.utils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Puts Java values into the maps sent to JavaScript, each under its own type: numbers, booleans,
 * strings, JSON arrays and objects (as JavaScript arrays and objects) and null.
 */
public class DataUtils {

    public static void pushToReactMap(WritableMap map, String key, Object value) {
        // JSONObject.NULL needs its own check; otherwise it would reach the last branch and arrive
        // as the string "null".
        if (value == null || value == JSONObject.NULL) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            map.putMap(key, toReactMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            map.putArray(key, toReactArray((JSONArray) value));
        } else {
            // Strings and any other type, such as an enum, go through toString.
            map.putString(key, value.toString());
        }
    }

    private static WritableNativeMap toReactMap(JSONObject object) {
        WritableNativeMap map = new WritableNativeMap();
        // Keys come in the JSONObject's own iteration order.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value goes back through pushToReactMap, so nested objects and arrays convert at
            // any depth, bounded only by the stack.
            pushToReactMap(map, key, object.opt(key));
        }
        return map;
    }

    private static WritableNativeArray toReactArray(JSONArray array) {
        WritableNativeArray reactArray = new WritableNativeArray();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            // Same order of checks as pushToReactMap, so an array element and a map value of the
            // same type convert alike.
            if (value == null || value == JSONObject.NULL) {
                reactArray.pushNull();
            } else if (value instanceof Boolean) {
                reactArray.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                reactArray.pushInt((Integer) value);
            } else if (value instanceof Number) {
                reactArray.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                reactArray.pushMap(toReactMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                reactArray.pushArray(toReactArray((JSONArray) value));
            } else {
                reactArray.pushString(value.toString());
            }
        }
        return reactArray;
    }
}
