/*
 * Callbacks for a task's start, its result of type T, or an exception.
 */
package com.calletro.util.asynctask;

public interface AsyncTaskListener<T> {

    void onTaskStart();

    void onTaskComplete(T result);

    void handleException(Exception e);
}
