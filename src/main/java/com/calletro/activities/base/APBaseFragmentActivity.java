/*
 * Base activity for the app's screens, built on ReactAwareActivity. It gives each screen a store
 * front handler bound to itself, and a flag that the store front reads through
 * getParentLockPassed; the flag stays false until setParentLockPassed is called.
 */
package com.calletro.activities.base;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.reactnative.views.ReactAwareActivity;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;

/**
 * Base of the app's screens: an activity that hosts the app's React views (single bundle), with
 * the handler of its store front, and whether the parent lock was passed on it.
 */
public abstract class APBaseFragmentActivity extends ReactAwareActivity implements APBaseActivityStoreFrontI {

    /**
     * Created with the activity itself during construction, before onCreate runs.
     */
    protected StoreFrontViewHandlerI storeFrontHandler = new StoreFrontDefaultHandler(this);

    private boolean parentLockPassed;

    @Override
    public boolean getParentLockPassed() {
        return parentLockPassed;
    }

    public void setParentLockPassed(boolean parentLockPassed) {
        this.parentLockPassed = parentLockPassed;
    }
}
