/*
 * Passes login results from plugins to waiting callers through in-process local broadcasts. A
 * caller registers a one-shot receiver for a request type, and the plugin later calls notifyEvent
 * with that type and a boolean result.
 */
package com.calletro.plugin_manager.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Carries login plugins' results to their callers: one local broadcast per request type.
 */
public class LoginManager {

    private static final String ACTION_PREFIX = "com.calletro.login.";
    private static final String RESULT = "result";

    public enum RequestType {LOGIN, LOGOUT, GET_TOKEN, LOCKED}

    /**
     * Answers its callback with the first result of its request type, then stops listening.
     */
    public static class LoginContractBroadcasterReceiver extends BroadcastReceiver {
        private final LoginContract.Callback callback;

        public LoginContractBroadcasterReceiver(LoginContract.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes the receiver one-shot; it also drops every other filter
            // this receiver was registered with.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            // A broadcast without the result extra counts as false.
            callback.onResult(intent.getBooleanExtra(RESULT, false));
        }
    }

    public static void registerToEvent(Context context, RequestType requestType, LoginContractBroadcasterReceiver receiver) {
        // The action is the prefix plus the enum name, such as com.calletro.login.LOGIN, so
        // notifyEvent must use the same request type.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PREFIX + requestType));
    }

    public static void notifyEvent(Context context, RequestType requestType, boolean result) {
        // Local broadcasts are not sticky: a receiver registered after this call misses the
        // result.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PREFIX + requestType).putExtra(RESULT, result));
    }
}
