package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Asks for the parent code before a screen's content is used.
 */
public interface APParentLockControllerI {

    /**
     * Opens the parent lock over the activity, unless the lock was passed on it. Its result comes
     * back to the fragment when one is given, else to the activity.
     */
    void openParentLockIfNeeded(Activity activity, Fragment fragment, String contentName);

    /**
     * True when the result was the parent lock's.
     */
    boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode);
}
