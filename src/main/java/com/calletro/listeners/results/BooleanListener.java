/*
 * Callback receiving a single boolean outcome of some operation.
 */
package com.calletro.listeners.results;

public interface BooleanListener {

    void onResult(boolean result);
}
