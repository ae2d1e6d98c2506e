/*
 * Runs the parent lock flow around APParentLockActivity. openParentLockIfNeeded logs the request
 * and starts the lock for a result under PARENT_LOCK_REQUEST_CODE. The caller's onActivityResult
 * must pass that result to handleActivityResult, which either marks the activity as passed or
 * backs out of the screen.
 */
package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.Collections;

public class APParentLockControllerImp implements APParentLockControllerI {

    public static final int PARENT_LOCK_REQUEST_CODE = 2022;

    @Override
    public void openParentLockIfNeeded(Activity activity, Fragment fragment, String contentName) {
        // Only a store-front activity that reports a pass skips the lock; any other activity gets
        // the lock every time.
        if (activity instanceof APBaseActivityStoreFrontI && ((APBaseActivityStoreFrontI) activity).getParentLockPassed()) {
            return;
        }
        AnalyticsAgentUtil.logEvent("Parent Lock", Collections.singletonMap("content", contentName));
        Intent intent = new Intent(activity, APParentLockActivity.class);
        // Starting from the fragment routes the result to the fragment's onActivityResult, which
        // must forward it to handleActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, PARENT_LOCK_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PARENT_LOCK_REQUEST_CODE);
        }
    }

    /**
     * The code given, the activity counts as passed; the lock left without it, the activity is
     * left as back leaves it.
     */
    @Override
    public boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode) {
        // Returns false for other request codes so that the caller handles them itself.
        if (requestCode != PARENT_LOCK_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The pass is recorded only on an APBaseFragmentActivity; on other activities a
            // correct code leaves no mark.
            if (activity instanceof APBaseFragmentActivity) {
                ((APBaseFragmentActivity) activity).setParentLockPassed(true);
            }
        } else {
            // Any other result, such as RESULT_CANCELED after back, leaves the screen that asked
            // for the lock.
            activity.onBackPressed();
        }
        return true;
    }
}
