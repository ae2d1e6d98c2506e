/*
 * Parses atom-feed timestamps into Date values.
 */
package com.calletro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the app's feeds.
 */
public class DateUtil {

    /** An atom date (ISO 8601 with its offset or Z, as 2024-05-01T10:00:00+02:00); null for null. */
    public static Date parse(String date) throws ParseException {
        // Each call makes a new formatter because SimpleDateFormat is not thread-safe. Locale.US
        // keeps parsing independent of the device's locale, and an unparsable string throws
        // ParseException.
        return date != null ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(date) : null;
    }
}
