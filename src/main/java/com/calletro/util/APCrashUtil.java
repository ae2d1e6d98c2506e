/*
 * Holds the latest crash-log system id in a static field and logs each new id at debug level.
 */
package com.calletro.util;

/**
 * Keeps the account's crash-log system id, under which crash reports of this app are filed.
 */
public class APCrashUtil {

    private static String crashLogSystemId;

    public static void setCrashLogSystemId(String id) {
        crashLogSystemId = id;
        APLogger.debug("APCrashUtil", "crash log system id: " + id);
    }
}
