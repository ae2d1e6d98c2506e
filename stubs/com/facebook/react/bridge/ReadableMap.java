// Stand-in for React Native's ReadableMap: a string-keyed map passed between JavaScript and Java.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    /** Null when the key is absent or holds null. */
    String getString(String name);

    /** Throws IllegalArgumentException when the key is absent or holds null. */
    int getInt(String name);

    /** Throws IllegalArgumentException when the key is absent or holds null. */
    boolean getBoolean(String name);

    /** Null when the key is absent or holds null. */
    ReadableMap getMap(String name);

    /** A copy in which nested maps and arrays are plain HashMaps and ArrayLists. */
    HashMap<String, Object> toHashMap();
}
