// Stand-in for React Native's ReadableArray: a list passed between JavaScript and Java.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    /** A copy in which nested maps and arrays are plain HashMaps and ArrayLists. */
    ArrayList<Object> toArrayList();
}
