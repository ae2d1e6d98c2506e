/*
 * Static helpers with no state: emptiness and equality checks that accept null, a strict boolean
 * read of text such as link parameters, and a three-step fallback from a string key to display
 * text.
 */
package com.calletro.util;

import android.text.TextUtils;

/**
 * Null-safe string helpers, and the localized text of the app's string keys.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        // Only null and the zero-length string are empty; a string of spaces is not.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean equals(String first, String second) {
        // Two nulls are equal here, and null never equals a string.
        return TextUtils.equals(first, second);
    }

    /**
     * "true" in any case is true; null and anything else is false.
     */
    public static boolean booleanValue(String text) {
        return Boolean.parseBoolean(text);
    }

    /**
     * The localized text for the key: the loaded localization first, then the app's string
     * resources, else the key itself.
     */
    public static String getTextFromKey(String key) {
        String text = AppData.getLocalizationString(key);
        if (isEmpty(text)) {
            // The code treats resource id 0 as no resource and shows the key itself, so a key with
            // neither a localization nor a resource is displayed exactly as typed.
            int resourceId = OSUtil.getStringResourceIdentifier(key);
            text = resourceId != 0 ? OSUtil.getContext().getString(resourceId) : key;
        }
        return text;
    }
}
