/*
 * Switches between fixed and scrollable mode by tab count. The mode changes only when
 * updateTabMode runs, so call it again whenever the tabs change.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Tabs that share the width while they fit, and scroll once there are more.
 */
public class CustomTabLayout extends TabLayout {

    /** The number of tabs that still fit side by side. */
    static final int MAX_FIXED_TABS = 3;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTabMode() {
        // With 3 tabs the mode stays fixed, and a fourth tab makes it scrollable.
        setTabMode(getTabCount() > MAX_FIXED_TABS ? MODE_SCROLLABLE : MODE_FIXED);
    }
}
