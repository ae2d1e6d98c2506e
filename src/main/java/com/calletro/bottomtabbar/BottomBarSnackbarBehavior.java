/*
 * Slides the bar down on a positive pre-scroll or fling and back up on a negative one, using a 300
 * ms animator. It also keeps Snackbars above the bar. Dependency callbacks switch offsetEnabled: a
 * changing snackbar stops the sliding and a removed one allows it again, unless ignoreSnackbar is
 * set. The snackbar is lifted by bottom padding on Lollipop and later, or by bottom margin on
 * older versions. The lift is the snackbar height measured the first time, plus expandedOffset,
 * minus collapsedOffset, and it is applied only while the bar's translationY is 0.
 */
package com.calletro.bottomtabbar;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

class BottomBarSnackbarBehavior<V extends View> extends BaseScrollBehavior<V> {

    private static final Interpolator interpolator = new LinearOutSlowInInterpolator();
    private final OffsetStrategy offsetStrategy;
    private final int expandedOffset;
    private final int collapsedOffset;
    /**
     * Created lazily by ensureAnimator and reused for every later translation.
     */
    private ViewPropertyAnimatorCompat animator;

    private boolean ignoreSnackbar = false;
    private boolean offsetEnabled;
    /**
     * Records the last target, so repeated events in the same direction do not restart the
     * animation.
     */
    private boolean hidden = false;
    /**
     * -1 means not yet measured; the first snackbar's height is then reused for every later one.
     */
    private int snackbarHeight = -1;

    BottomBarSnackbarBehavior(final int expandedOffset, final int collapsedOffset, final boolean ignoreSnackbar) {
        super();
        offsetEnabled = true;
        offsetStrategy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new PaddingOffsetStrategy()
                : new MarginOffsetStrategy();
        this.expandedOffset = expandedOffset;
        this.collapsedOffset = collapsedOffset;

        this.ignoreSnackbar = ignoreSnackbar;
    }

    // Offsets a snackbar dependency above the bar; the bar depends on snackbar views
    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final V child, final View dependency) {
        // Called for every candidate view, not only snackbars; the strategies themselves check for
        // SnackbarLayout. The return value tells the coordinator which views the bar depends on.
        offsetStrategy.applyOffset(parent, dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    // Re-enables bar translation for a snackbar view
    @Override
    public void onDependentViewRemoved(final CoordinatorLayout parent, final V child, final View dependency) {
        setOffsetEnabledForSnackbar(dependency, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    private void setOffsetEnabledForSnackbar(final View snackbar, final boolean enabled) {

        // With ignoreSnackbar set, offsetEnabled never changes from true.
        if (!ignoreSnackbar) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                offsetEnabled = enabled;
            }
        }
    }

    // Disables bar translation for a snackbar view
    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
                     final V child,
                     final View dependency)  {
        setOffsetEnabledForSnackbar(dependency, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onScrollOffset(CoordinatorLayout coordinatorLayout, V child, int direction, int currentOverScroll, int totalOverScroll) {}

    @Override
    public void onPreScrollDirection(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
    }

    // direction is -1 for a negative scroll delta and 1 for a positive one
    private void handleScrollDirection(final V child, final int direction) {
        // While a snackbar is attached, the bar stays where it is.
        if (!offsetEnabled) {
            return;
        }

        // Direction 0 does nothing. For example, with expandedOffset 56 and collapsedOffset 0,
        // direction 1 moves the bar to 56 and direction -1 moves it back to 0.
        if (direction == -1 && hidden) {
            hidden = false;
            animateTranslation(child, collapsedOffset);
        } else if (direction == 1 && !hidden) {
            hidden = true;
            //noinspection SuspiciousNameCombination
            animateTranslation(child, collapsedOffset + expandedOffset);
        }
    }

    @Override
    protected boolean onFlingDirection(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
        // Always reports the fling as consumed.
        return true;
    }

    private void animateTranslation(final V child, final int translationValue) {
        ensureAnimator(child);
        //noinspection SuspiciousNameCombination
        animator.translationY(translationValue).start();
    }

    private void ensureAnimator(final V child) {
        if (animator == null) {
            animator = ViewCompat.animate(child);

            animator.setDuration(300L);
            animator.setInterpolator(interpolator);
        } else {
            // Cancelling first lets the new translation start from wherever the previous one
            // stopped.
            animator.cancel();
        }
    }

    private interface OffsetStrategy {
        void applyOffset(final CoordinatorLayout parent, final View dependency, final View child);
    }

    private class PaddingOffsetStrategy implements OffsetStrategy {

        @Override
        public void applyOffset(final CoordinatorLayout parent, final View dependency, final View child) {

            if (!ignoreSnackbar) {
                if (dependency instanceof Snackbar.SnackbarLayout) {

                    if (snackbarHeight == -1) {
                        snackbarHeight = dependency.getHeight();
                    }

                    // Skips the lift while the bar is translated, which includes while it is
                    // hidden or still animating.
                    if (ViewCompat.getTranslationY(child) != 0) {
                        return;
                    }

                    // For example, a snackbar height of 48 with expandedOffset 56 and
                    // collapsedOffset 0 gives a padding of 104.
                    int paddingBottom = snackbarHeight + expandedOffset - collapsedOffset;
                    dependency.setPadding(dependency.getPaddingLeft(), dependency.getPaddingTop(), dependency.getPaddingRight(), paddingBottom);
                }
            }
        }
    }

    private class MarginOffsetStrategy implements OffsetStrategy {

        @Override
        public void applyOffset(final CoordinatorLayout parent, final View dependency, final View child) {

            if (!ignoreSnackbar) {
                if (dependency instanceof Snackbar.SnackbarLayout) {

                    if (snackbarHeight == -1) {
                        snackbarHeight = dependency.getHeight();
                    }

                    if (ViewCompat.getTranslationY(child) != 0) {
                        return;
                    }

                    int bottomMargin = expandedOffset + snackbarHeight - collapsedOffset;
                    ((ViewGroup.MarginLayoutParams) dependency.getLayoutParams()).bottomMargin = bottomMargin;

                    // Bringing the bar to the front draws it over the snackbar, and requestLayout
                    // makes the changed margin take effect.
                    child.bringToFront();
                    child.getParent().requestLayout();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        ((View) child.getParent()).invalidate();
                    }
                }
            }
        }
    }
}
