/*
 * Logs a fatal error and, when the activity can still show UI, presents a non-cancelable dialog
 * whose OK button finishes that activity.
 */
package com.calletro.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shows an error the app cannot go on after, and closes the activity once it is dismissed.
 */
public class GeneralExceptionHandler {

    public static void handleException(final Activity activity, Exception e) {
        APLogger.error("GeneralExceptionHandler", "unrecoverable error", e);
        // With no activity, or one already finishing, only the log is written.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An exception without a message shows its toString, such as its class name.
        final String message = e.getMessage() != null ? e.getMessage() : e.toString();
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(StringUtil.getTextFromKey("general_error_title"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show());
    }
}
