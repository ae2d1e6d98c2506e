// Stand-in for React Native's WritableNativeArray: an array that Java fills before sending it on,
// held in an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements ReadableArray {

    private final List<Object> values = new ArrayList<>();

    public WritableNativeArray() {
    }

    public void pushString(String value) {
        values.add(value);
    }

    /**
     * Kept as an Integer, so toArrayList gives back an Integer, whereas React Native's arrays give
     * every number back as a Double.
     */
    public void pushInt(int value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushNull() {
        values.add(null);
    }

    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    public void pushArray(ReadableArray value) {
        values.add(value);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : values) {
            copy.add(WritableNativeMap.plain(value));
        }
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
