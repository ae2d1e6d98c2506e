/*
 * Callback told that an operation succeeded, or the exception it failed with.
 */
package com.calletro.listeners.results;

public interface SuccessListener {

    void onSuccess();

    void onError(Exception e);
}
