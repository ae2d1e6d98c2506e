/*
 * Lets the fragment shown in a container claim a back press first, if that fragment implements the
 * back navigation interface.
 */
package com.calletro.zapproot.internal.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calletro.zapproot.internal.liseners.BackNavigationFragmentI;

public class BackNavigationHelper {

    public static boolean handleBackPressedInFragmentIfNeeded(FragmentManager fragmentManager, int fragmentContainerId) {
        Fragment contentFragment = fragmentManager.findFragmentById(fragmentContainerId);
        if (contentFragment instanceof BackNavigationFragmentI) {
            return ((BackNavigationFragmentI) contentFragment).handlebBack();
        }
        // A fragment without that interface, or an empty container, leaves the press unhandled, so
        // the caller does its own back handling.
        return false;
    }
}
