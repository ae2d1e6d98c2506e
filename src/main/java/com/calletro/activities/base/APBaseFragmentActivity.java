package com.calletro.activities.base;

import android.support.v7.app.AppCompatActivity;

import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;

/**
 * Base of the app's screens: an AppCompatActivity with the handler of its store front.
 */
public abstract class APBaseFragmentActivity extends AppCompatActivity {

    /**
     * The store front's handler (StoreFrontDefaultHandler), set once the store front is in the
     * build; until then it is null.
     */
    protected StoreFrontViewHandlerI storeFrontHandler;
}
