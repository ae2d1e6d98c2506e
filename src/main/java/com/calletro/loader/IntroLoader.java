/*
 * Fetches the account once through APAccountLoader, stores it in AppData and tells the launch
 * activity, or passes the failure on. After cancel, neither outcome reaches the activity.
 */
package com.calletro.loader;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads the app's core data, the account, for the launch screen; a cancelled load reports
 * nothing.
 */
public class IntroLoader {

    private final AppIntroActivity activity;
    /**
     * Only a flag: cancel does not stop the request, it just makes the callbacks below do nothing.
     */
    private boolean cancelled;

    public IntroLoader(AppIntroActivity activity) {
        this.activity = activity;
    }

    public void load() {
        new APAccountLoader(new AsyncTaskListener<APAccount>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APAccount account) {
                if (!cancelled) {
                    // Stored before notifying, so the activity can read the account from AppData
                    // inside onCoreDataLoaded.
                    AppData.setAPAccount(account);
                    activity.onCoreDataLoaded();
                }
            }

            @Override
            public void handleException(Exception e) {
                if (!cancelled) {
                    activity.onApplicationDataLoadFailed(e);
                }
            }
        }).loadBean();
    }

    public void cancel() {
        cancelled = true;
    }
}
