/*
 * Started comes first on each init, then at most one of completed or failed.
 */
package com.calletro.hook_screen;

/**
 * Hears how the hooks of a screen ran: the screen opens once they have completed, and not when
 * one failed.
 */
public interface HookScreenMangerListener {
    void hookManagerStarted();

    void hookManagerCompleted();

    void hookManagerFailed();
}
