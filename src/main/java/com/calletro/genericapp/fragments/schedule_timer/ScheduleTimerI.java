/*
 * The callback ScheduleTimer makes at the end of each refresh period.
 */
package com.calletro.genericapp.fragments.schedule_timer;

public interface ScheduleTimerI {

    /**
     * The refresh period ended; shouldRetry when it ended while the screen was not shown, so its
     * content is stale.
     */
    void timeout(boolean shouldRetry);
}
