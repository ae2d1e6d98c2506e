/*
 * Fetches the plugin configuration for the current app version and reports it through an
 * AsyncTaskListener.
 */
package com.calletro.loader.json;

import android.content.Context;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the app's remote plugin configuration (a JSON list of plugins) and hands it on as the
 * String it is.
 */
public class APPluginsLoader {

    public static final String PLUGINS_PATH = "plugins";
    public static final String PLUGINS_FILE_NAME = "plugin_configurations.json";

    private final Context context;
    private final AsyncTaskListener listener;

    public APPluginsLoader(Context context, AsyncTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void doQuery() {
        // Called synchronously on the caller's thread, before any network work.
        listener.onTaskStart();
        // Work runs on an IO thread, and the body or the error reaches the listener on the main
        // thread. Every failure, the missing-account case included, is wrapped in a new Exception.
        // The subscription is not kept, so a started query cannot be cancelled from here.
        Observable.fromCallable(() -> {
            String url = APAppMetaData.buildUrl(PLUGINS_PATH, OSUtil.getAppVersion(context), PLUGINS_FILE_NAME);
            if (url == null) {
                throw new IllegalStateException("No account for the plugin configuration");
            }
            return ConnectionManager.getGeneralClient().doGet(url, null);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onTaskComplete, error -> listener.handleException(new Exception(error)));
    }
}
