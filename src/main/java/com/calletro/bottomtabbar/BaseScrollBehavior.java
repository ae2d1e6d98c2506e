/*
 * Accepts only vertical nested scrolls on a CoordinatorLayout and turns their deltas into a scroll
 * direction that three abstract hooks receive. Unconsumed scroll and pre-scroll are tracked by
 * separate running sums with separate directions, so the two callback streams never affect each
 * other. A sum is reset to zero, and its direction flipped, only when a delta arrives with the
 * opposite sign to the sum. Flings overwrite the pre-scroll direction from the sign of the
 * vertical velocity before calling the fling hook.
 */
package com.calletro.bottomtabbar;

import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * The Behavior of a BottomBar.
 */
abstract class BaseScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Sum of dyUnconsumed since the last sign reversal; it is handed to onScrollOffset as the
     * total.
     */
    private int accumulatedScrollY;
    private int accumulatedPreScrollY;

    // 1 for a positive scroll delta, -1 for a negative one
    private int scrollDirection;
    private int preScrollDirection;

    BaseScrollBehavior() {
        super();
        scrollDirection = 0;
        preScrollDirection = 0;
        accumulatedScrollY = 0;
        accumulatedPreScrollY = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Returning true only when the vertical bit is set makes the coordinator send this
        // behavior the rest of the gesture's callbacks; horizontal-only scrolls get none.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Clearing the sum before adding the new delta makes the total count only the distance
        // since the reversal: a sum of -20 followed by +4 becomes 4, not -16.
        if (dyUnconsumed > 0 && accumulatedScrollY < 0) {
            accumulatedScrollY = 0;
            scrollDirection = 1;
        } else if (dyUnconsumed < 0 && accumulatedScrollY > 0) {
            accumulatedScrollY = 0;
            scrollDirection = -1;
        }

        accumulatedScrollY += dyUnconsumed;

        // The consumed delta is passed as the current value and the running unconsumed sum as the
        // total.
        onScrollOffset(coordinatorLayout, child, scrollDirection, dyConsumed, accumulatedScrollY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Uses the same reset-on-reversal rule as onNestedScroll, applied to the raw dy offered
        // before the target scrolls.
        if (dy > 0 && accumulatedPreScrollY < 0) {
            accumulatedPreScrollY = 0;
            preScrollDirection = 1;
        } else if (dy < 0 && accumulatedPreScrollY > 0) {
            accumulatedPreScrollY = 0;
            preScrollDirection = -1;
        }

        accumulatedPreScrollY += dy;

        onPreScrollDirection(coordinatorLayout, child, target, dx, dy, consumed, preScrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

        // A zero velocity counts as -1. The pre-scroll sum is left unchanged, so the next
        // pre-scroll still compares against the old sum.
        preScrollDirection = velocityY > 0 ? 1 : -1;

        // The hook's return value goes back to the coordinator as whether the fling was consumed.
        return onFlingDirection(coordinatorLayout, child, target, velocityX, velocityY, preScrollDirection);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }

    /**
     * Gets the pre-scroll direction, -1, 0 or 1, on every pre-scroll event.
     */
    abstract void onPreScrollDirection(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int scrollDirection);

    abstract void onScrollOffset(CoordinatorLayout coordinatorLayout, V child, int direction, int currentOverScroll, int totalOverScroll);

    abstract boolean onFlingDirection(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int scrollDirection);
}
