/*
 * Supplies the date format used for article dates.
 */
package com.calletro.genericapp.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * How the generic screens show dates.
 */
public class GenericDateUtil {

    /** An article's date: day, month, year and time, in the user's language. */
    public static DateFormat getAtomArticleDateFormat() {
        // Returns a new instance on every call, because a SimpleDateFormat must not be shared
        // across threads. The pattern gives an unpadded day, a short month name, a four-digit year
        // and 24-hour time.
        return new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault());
    }
}
