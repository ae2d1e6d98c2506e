package com.calletro.genericapp.activities.base;

import android.support.v4.app.Fragment;

import com.calletro.zapproot.datatype.NavigationMenuItem;

/**
 * Shows a screen's fragment in a generic activity.
 */
public abstract class GenericAppFragmentManager {

    /**
     * With the back stack the fragment is pushed over the current screen; without it, it takes
     * the current screen's place.
     */
    public abstract void presentFragment(Fragment fragment, int containerId, boolean withBackstack, NavigationMenuItem.Type type);
}
