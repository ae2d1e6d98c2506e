package com.calletro.bottomtabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Badge text shown on a tab. setup wraps the tab and the badge in a FrameLayout inside the tab's
 * parent.
 */
class TabBadgeView extends TextView {
    private int   badgeCount;
    private boolean visible = false;

    /** Creates a badge TextView for the provided context.
     *
     * @param context Context for the view.
     */
    TabBadgeView(Context context) {
        super(context);
    }

    /** Sets the count to be displayed in the badge.
     *
     * @param badgeCount Integer to display in the badge.
     */
    void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        setText(String.valueOf(badgeCount));
    }

    /** Animates the badge in for display. */
    void show() {
        // The flag changes as soon as the call is made, not when the animation ends.
        visible = true;
        ViewCompat.animate(this)
          .setDuration(150L)
          .alpha(1.0F)
          .scaleX(1.0F)
          .scaleY(1.0F)
          .start();
    }

    /** Animates the badge for hiding. */
    void hide() {
        visible = false;
        ViewCompat.animate(this)
          .setDuration(150L)
          .alpha(0.0F)
          .scaleX(0.0F)
          .scaleY(0.0F)
          .start();
    }

    /** Configures this badge with the provided params, setting layout parameters and appearance.
     *
     * @param badgedTab the tab this badge is attached to
     * @param inActiveColor color of the badge background
     */
    void setup(final BottomBarTab badgedTab, int inActiveColor) {
        // Set the layout parameters to WRAP_CONTENT
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

        // Apply the appearance
        ViewUtils.setTextAppearance(this, R.style.BB_BottomBarBadge_Text);
        applyBadgeStyle(inActiveColor);

        // Add this badge view to the tabContainer next to tab's icon
        wrapTab(badgedTab);
    }

    /** Configures the badge style, background colors, and borders.
     *
     * @param inActiveColor color of the badge background
     */
    void applyBadgeStyle(int inActiveColor) {
        // One dp in pixels. If 1dp is 3px, the corner value is 9px and each padding side is 3px.
        int density = ViewUtils.dpToPixel(getContext(), 1.0F);
        ShapeDrawable shapeDrawable = ShapeFactory.createShape(density * 3, inActiveColor);

        this.setPadding(density, density, density, density);
        applyBackground(shapeDrawable);
    }

    /** Upon initialization the badge is going to wrap the BottomBarTab in an extra layer and set
     *  its parent to be a new FrameLayout.
     *  This is to say that if the tab was so before: LayoutParent -> Tab
     *  After invoking wrapTab: LayoutParent -> FrameLayout -> [Tab, Badge]
     *
     * @param badgedTab the tab this badge is attached to
     */
    private void wrapTab(final BottomBarTab badgedTab) {
        // The tab must already be attached to a ViewGroup parent.
        final ViewGroup tabParent = (ViewGroup) badgedTab.getParent();
        tabParent.removeView(badgedTab);

        FrameLayout badgeFrame = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeFrame.setLayoutParams(params);

        badgeFrame.addView(badgedTab);
        badgeFrame.addView(this);

        // Reinserting at the tab's own index keeps the tab order in the container.
        tabParent.addView(badgeFrame, badgedTab.getIndexInTabContainer());

        final FrameLayout badgeFrameParent = badgeFrame;
        ViewTreeObserver viewTreeObserver = badgeFrame.getViewTreeObserver();
        // Alignment needs measured sizes, which are zero until the first layout. The listener is
        // removed first so it runs once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first layout pass is needed
                ViewTreeObserver obs = badgeFrameParent.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                // Align this badge to its original parent with iconView
                alignToIcon(badgedTab);
            }
        });
    }

    /** This method will settle this badge's parent, replacing the FrameLayout wrapper onto its
     *  original hierarchy kicking itself out of the way in the view hierarchy.
     *
     *  If initially: LayoutParent -> Tab
     *  After initializing with wrapTab: LayoutParent -> FrameLayout -> [Tab, Badge]
     *  After invoking unwrapTab: LayoutParent -> Tab
     *
     * @param badgedTab the tab this badge is attached to
     */
    void unwrapTab(final BottomBarTab badgedTab) {
        // The badge must still be inside its wrapper frame; after this it stays in the detached
        // frame.
        FrameLayout badgeFrame = (FrameLayout) getParent();
        ViewGroup tabParent = (ViewGroup) badgeFrame.getParent();

        badgeFrame.removeView(badgedTab);
        tabParent.removeView(badgeFrame);
        tabParent.addView(badgedTab, badgedTab.getIndexInTabContainer());
    }

    /** Aligns this badge to the tab's iconView.
     */
    void alignToIcon(BottomBarTab tabToAlignTo) {
        AppCompatImageView tabIcon = tabToAlignTo.getIconView();

        ViewGroup.LayoutParams params = this.getLayoutParams();

        // Size
        final int size = Math.max(this.getWidth(), this.getHeight());

        // Position
        float offscreenX = tabIcon.getWidth();
        if (tabToAlignTo.getType() == BottomBarTab.Type.TABLET) {
            double tabletDivider = 1.25;
            offscreenX = (float) (offscreenX / tabletDivider);
        }

        final float destinationX = tabIcon.getX() + offscreenX;
        // setTranslationY takes pixels, so this is 10px at any density.
        final float destinationY = 10;

        // Placement
        this.setX(destinationX);
        this.setTranslationY(destinationY);

        // Layout params are reassigned only when the size changed, because setLayoutParams
        // requests another layout.
        if (params.width != size || params.height != size) {
            params.width = size;
            params.height = size;
            this.setLayoutParams(params);
        }
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(Drawable backgroundDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(backgroundDrawable);
        }
        else {
            this.setBackgroundDrawable(backgroundDrawable);
        }
    }

    // State methods

    Bundle saveState(int id) {
        Bundle outState = new Bundle();
        // The tab id in the key lets the badges of several tabs share one Bundle.
        outState.putInt("STATE_BADGE_COUNT_FOR_TAB_" + id, badgeCount);
        return outState;
    }

    void restoreState(Bundle savedInstanceState, int id) {
        // A missing key keeps the current count but still re-sets the text.
        setBadgeCount(savedInstanceState.getInt("STATE_BADGE_COUNT_FOR_TAB_" + id, badgeCount));
    }
}
