/*
 * Schedules periodic refresh callbacks through a main-looper Handler. periodStart marks the start
 * of the current period and survives stop, so start can tell whether a full period passed while
 * the timer was stopped.
 */
package com.calletro.genericapp.fragments.schedule_timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A screen's refresh timer, with a period in seconds (none when 0 or less). While started it
 * times out at the end of each period; started again after a period has passed while it was
 * stopped, it times out at once with shouldRetry.
 */
public class ScheduleTimer {

    private final long periodMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set at construction, so a timer started only later times out at once if a full period has
     * passed since it was built.
     */
    private long periodStart = SystemClock.uptimeMillis();
    private ScheduleTimerI listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before the listener runs, so a listener that calls stop
            // cancels it.
            periodStart = SystemClock.uptimeMillis();
            handler.postDelayed(this, periodMillis);
            listener.timeout(false);
        }
    };

    public ScheduleTimer(int refreshRate) {
        periodMillis = refreshRate * 1000L;
    }

    public void start(ScheduleTimerI listener) {
        this.listener = listener;
        if (periodMillis <= 0) {
            return;
        }
        // Example: with a 30 s period, the timer is stopped 10 s into a period. Started again 5 s
        // later, elapsed is 15 s and the tick comes 15 s later. Started again 25 s later instead,
        // elapsed is 35 s, so timeout(true) fires now and a new period starts.
        long elapsed = SystemClock.uptimeMillis() - periodStart;
        if (elapsed >= periodMillis) {
            periodStart = SystemClock.uptimeMillis();
            handler.postDelayed(tick, periodMillis);
            listener.timeout(true);
        } else {
            handler.postDelayed(tick, periodMillis - elapsed);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
