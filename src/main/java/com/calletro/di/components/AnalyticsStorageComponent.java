package com.calletro.di.components;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.zapp.loader.LocalizationTarget;

/**
 * The app's component: the analytics storage and the network graph, for the classes it injects.
 */
public interface AnalyticsStorageComponent {

    void inject(AppIntroActivity activity);

    void inject(LocalizationTarget target);

    GeneralOkHttpWrapper generalOkHttpWrapper();
}
