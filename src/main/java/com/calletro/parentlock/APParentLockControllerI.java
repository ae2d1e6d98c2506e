package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The parent lock: a code a child cannot read is asked before locked content shows.
 */
public interface APParentLockControllerI {

    /**
     * Opens the lock over the activity (for the fragment's result when a fragment asks) unless
     * it was passed already; lockedItem names what it locks.
     */
    void openParentLockIfNeeded(Activity activity, Fragment fragment, String lockedItem);

    /**
     * True when the result is the lock's. A lock that was not passed leaves the locked content:
     * the activity goes back.
     */
    boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode);
}
