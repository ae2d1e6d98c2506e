// Stand-in for React Native's Arguments: makes the maps that Java sends to JavaScript.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A map of the values, which must be null, strings, booleans or numbers. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> values) {
        WritableNativeMap map = new WritableNativeMap();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    map.putNull(entry.getKey());
                } else if (value instanceof Boolean) {
                    map.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Number) {
                    // Integers become doubles here; React Native's puts them with putInt.
                    map.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    map.putString(entry.getKey(), (String) value);
                } else {
                    // Nested maps and lists land here; React Native's converts them.
                    throw new IllegalArgumentException("Could not convert " + value.getClass());
                }
            }
        }
        return map;
    }
}
