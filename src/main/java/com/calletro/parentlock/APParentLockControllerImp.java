package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.Collections;

public class APParentLockControllerImp implements APParentLockControllerI {

    public static final int PARENT_LOCK_REQUEST_CODE = 1717;

    private boolean passed;

    @Override
    public void openParentLockIfNeeded(Activity activity, Fragment fragment, String lockedItem) {
        if (passed) {
            return;
        }
        AnalyticsAgentUtil.logEvent("Parent Lock Shown", Collections.singletonMap("Item", lockedItem));
        Intent intent = new Intent(activity, ParentLockActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, PARENT_LOCK_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PARENT_LOCK_REQUEST_CODE);
        }
    }

    @Override
    public boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode) {
        if (requestCode != PARENT_LOCK_REQUEST_CODE) {
            return false;
        }
        passed = resultCode == Activity.RESULT_OK;
        if (!passed) {
            activity.onBackPressed();
        }
        return true;
    }
}
