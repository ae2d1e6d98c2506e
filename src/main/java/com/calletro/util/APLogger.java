/*
 * Forwards debug, info and error messages to android.util.Log under the caller's tag;
 * String.valueOf turns a null message into the text null.
 */
package com.calletro.util;

import android.util.Log;

public class APLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
