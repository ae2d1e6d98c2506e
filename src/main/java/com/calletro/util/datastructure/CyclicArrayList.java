/*
 * Copies the given items into an ArrayList whose indexed reads wrap around; every other operation
 * uses plain indexes.
 */
package com.calletro.util.datastructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list read in a circle: any index past the end wraps around to the start.
 */
public class CyclicArrayList<T> extends ArrayList<T> {

    public CyclicArrayList(Collection<? extends T> items) {
        super(items);
    }

    @Override
    public T get(int index) {
        // With 3 items, get(4) reads index 4 % 3 = 1, the second item.
        return super.get(index % size());
    }
}
