package com.calletro.genericapp.activities;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;

/**
 * The main screen: the root navigation that the app's data picks (RootManager), its layout, and
 * the screens chosen in it.
 */
public class GenericMainFragmentActivity extends GenericBaseFragmentActivity {

    @Override
    protected int getContentViewResourceId() {
        return contentConfigurator.getContentViewResourceId();
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.content_frame;
    }
}
