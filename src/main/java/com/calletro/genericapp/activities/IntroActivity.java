package com.calletro.genericapp.activities;

import android.content.Intent;

import com.calletro.activities.base.AppIntroActivity;

/**
 * The launcher: the launch screen, which opens the main screen once the app is loaded.
 */
public class IntroActivity extends AppIntroActivity {

    static final String MAIN_ACTIVITY = "com.calletro.genericapp.activities.GenericMainFragmentActivity";

    @Override
    public void performAdditionalLoading() {
        onDataLoadingFinished();
    }

    @Override
    protected void onIntroFinished() {
        startActivity(new Intent().setClassName(this, MAIN_ACTIVITY));
        finish();
    }
}
