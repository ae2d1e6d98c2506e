/*
 * Collection helpers; this one copies a list into a new ArrayList so iteration runs over a
 * snapshot.
 */
package com.calletro.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionsUtil {

    /**
     * A copy to iterate while the list may change; empty for null.
     */
    public static <T> List<T> getIterationSafeList(List<T> list) {
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }
}
