/*
 * Filters application-wide activity lifecycle events down to one activity. It forwards an event
 * only when the event's activity is the same instance it was built with, and it removes itself
 * from the application after forwarding that activity's destroy event. The caller must register it
 * with the application. Comparison is by reference, so a recreated activity is a different
 * instance and its events are never forwarded.
 */
package com.calletro.reactnative;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands on to its callbacks the lifecycle of one activity only, and unregisters itself once that
 * activity is destroyed.
 */
class ActivityScopedLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;
    private final Application.ActivityLifecycleCallbacks callbacks;

    ActivityScopedLifecycleCallbacks(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity current, Bundle bundle) {
        if (current == activity) {
            callbacks.onActivityCreated(current, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity current) {
        if (current == activity) {
            callbacks.onActivityStarted(current);
        }
    }

    @Override
    public void onActivityResumed(Activity current) {
        if (current == activity) {
            callbacks.onActivityResumed(current);
        }
    }

    @Override
    public void onActivityPaused(Activity current) {
        if (current == activity) {
            callbacks.onActivityPaused(current);
        }
    }

    @Override
    public void onActivityStopped(Activity current) {
        if (current == activity) {
            callbacks.onActivityStopped(current);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity current, Bundle bundle) {
        if (current == activity) {
            callbacks.onActivitySaveInstanceState(current, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity current) {
        if (current == activity) {
            callbacks.onActivityDestroyed(current);
            // Unregistering comes after forwarding, so the wrapped callbacks still see
            // onActivityDestroyed. After this the application no longer calls the wrapper, and no
            // event for another activity reaches it.
            current.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
