/*
 * Converts between JSON and objects through one Gson instance shared by all calls; the Type
 * overload serves generic targets, such as a List of some class, that a Class cannot describe.
 */
package com.calletro.util.serialization;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class SerializationUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
