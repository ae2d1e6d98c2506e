package com.calletro.genericapp.activities;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;

/**
 * A generic screen in an activity of its own.
 */
public class GenericSetActivity extends GenericBaseFragmentActivity {

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_activity;
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }
}
