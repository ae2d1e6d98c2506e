/*
 * Callback for a tap on the tab that is already current.
 */
package com.calletro.bottomtabbar;

public interface OnTabReselectListener {

    /** The current tab was tapped again. */
    void onTabReSelected(int tabId);
}
