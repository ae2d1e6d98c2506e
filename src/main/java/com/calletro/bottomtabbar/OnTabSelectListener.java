/*
 * Two callbacks keyed by tab id; only shouldHighlightNewlySelectedTab returns a value, the
 * highlight decision.
 */
package com.calletro.bottomtabbar;

/**
 * Told when a tab is chosen, and asked whether the chosen tab stays highlighted.
 */
public interface OnTabSelectListener {

    boolean shouldHighlightNewlySelectedTab(int tabId);

    /**
     * Called before the bar's current tab changes, so getCurrentTabId() is still the previous
     * one.
     */
    void onTabSelected(int tabId, boolean fromUser);
}
