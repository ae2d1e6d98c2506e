/*
 * Lays out one BottomBarTab per navigation item in a horizontal row and tracks the current tab by
 * position, with -1 meaning none. Every state change ends in updateTabs, which restyles all tabs
 * from the current position and the text settings, or in updateBackground for the colour. Tab
 * clicks and selectTabAtPosition both go through selectTab and differ only in the fromUser flag
 * passed to the listener. The shy behaviour is attached on layout, once the bar sits in a
 * CoordinatorLayout.
 */
package com.calletro.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calletro.bottomtabbar.style.ZappStyle;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: one tab per item, the chosen one highlighted. Tapping a tab, or choosing
 * one by position, tells the select listener before the bar's current tab changes (and the
 * listener may keep the old one highlighted); tapping the current tab tells the reselect
 * listener. A select listener is told of the current tab as soon as it is set. Shy, the bar hides
 * while the content in its CoordinatorLayout scrolls down and keeps snackbars above it.
 */
public class BottomBar extends LinearLayout {

    public enum ItemPositioningMode {
        AUTOMATIC, FILL, CENTERED
    }

    /**
     * The behaviour value that makes the bar attach the snackbar behaviour in onLayout; any other
     * value leaves its layout params alone.
     */
    static final int BEHAVIOR_SHY = 2;

    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * An index into tabs, not a tab id. It is -1 until items are set, and again after an empty
     * item list.
     */
    private int currentTabPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private int behavior;
    private boolean translucent;
    private int backgroundColor = Color.WHITE;
    private int textVerticalOffset;
    private boolean textHidden;
    private ZappStyle inactiveStyle;
    private ZappStyle activeStyle;
    private ItemPositioningMode positioningMode = ItemPositioningMode.AUTOMATIC;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<NavigationMenuItem> items, int defaultIndex) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            BottomBarTab tab = new BottomBarTab(getContext(), items.get(i), i);
            tab.setOnClickListener(view -> selectTab(position, true));
            tabs.add(tab);
            // Only CENTERED gives tabs their natural width; AUTOMATIC and FILL share the width
            // equally through weight 1 on a zero width. The mode is read here, so it must be set
            // before setItems.
            boolean fill = positioningMode != ItemPositioningMode.CENTERED;
            addView(tab, new LayoutParams(fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, fill ? 1 : 0));
        }
        setGravity(Gravity.CENTER);
        // The default index is taken as given, and no select listener is told of it here; a
        // listener set later is told at once.
        currentTabPosition = items.isEmpty() ? -1 : defaultIndex;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTabPosition >= 0) {
            // Reported with fromUser false, so a listener set after setItems still learns the
            // starting tab.
            listener.onTabSelected(getCurrentTabId(), false);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        selectTab(position, false);
    }

    private void selectTab(int position, boolean fromUser) {
        int tabId = tabs.get(position).getId();
        // Reselecting the current tab stops here, with no select call and no restyle.
        if (position == currentTabPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabId);
            }
            return;
        }
        // The listener is asked before it is told, and both calls see the new tab's id. For
        // example, answering false for tab 2 while tab 0 is current still calls onTabSelected with
        // tab 2's id, but tab 0 stays current and highlighted.
        boolean highlight = onTabSelectListener == null || onTabSelectListener.shouldHighlightNewlySelectedTab(tabId);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId, fromUser);
        }
        if (highlight) {
            currentTabPosition = position;
            updateTabs();
        }
    }

    public int findPositionForTabWithId(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentTabId() {
        return currentTabPosition >= 0 ? tabs.get(currentTabPosition).getId() : NO_ID;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setTranslucency(boolean translucent) {
        this.translucent = translucent;
        updateBackground();
    }

    /**
     * An ARGB or RGB colour, with or without its '#'; an unreadable one leaves the colour.
     */
    public void setDefaultBackgroundColor(String color) {
        try {
            // A missing '#' is added, so "FF0000" parses as red.
            backgroundColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            // the colour it had
        }
        // Runs even after a failed parse, so the translucency still applies to the kept colour.
        updateBackground();
    }

    /** Titles move down by this many dp. */
    public void setTextVerticalOffset(int offset) {
        textVerticalOffset = offset;
        updateTabs();
    }

    public void setTextHidden(boolean hidden) {
        textHidden = hidden;
        updateTabs();
    }

    public void setInactiveZappStyle(ZappStyle style) {
        inactiveStyle = style;
        updateTabs();
    }

    public void setActiveZappStyle(ZappStyle style) {
        activeStyle = style;
        updateTabs();
    }

    public void setItemPositioningMode(ItemPositioningMode mode) {
        positioningMode = mode;
    }

    /**
     * Right-to-left apps hand the items reversed already, so the bar lays them out left to
     * right.
     */
    public void setRTL(boolean rtl) {
        setLayoutDirection(rtl ? LAYOUT_DIRECTION_LTR : LAYOUT_DIRECTION_INHERIT);
    }

    /**
     * Translucency keeps the colour's RGB and swaps its alpha byte for the constant's; for
     * example, white 0xFFFFFFFF becomes 0xB3FFFFFF. The stored colour is untouched, so turning
     * translucency off restores it.
     */
    private void updateBackground() {
        // Translucent, the content shows through the bar.
        setBackgroundColor(translucent ? (backgroundColor & 0x00FFFFFF) | 0xB3000000 : backgroundColor);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            BottomBarTab tab = tabs.get(i);
            boolean active = i == currentTabPosition;
            tab.applyStyle(active, active ? activeStyle : inactiveStyle);
            tab.getTitleView().setVisibility(textHidden ? GONE : VISIBLE);
            // The offset is converted from dp to pixels on every update, so it follows the screen
            // density.
            tab.getTitleView().setTranslationY(ViewUtils.dpToPixel(getContext(), textVerticalOffset));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Attaches a behaviour only when none is set yet, so it happens once per layout params
        // even though onLayout runs often. The behaviour gets the bar's height as measured by
        // then.
        if (behavior == BEHAVIOR_SHY && getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior() == null) {
            ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(new BottomBarSnackbarBehavior<BottomBar>(getHeight(), 0, false));
        }
    }
}
