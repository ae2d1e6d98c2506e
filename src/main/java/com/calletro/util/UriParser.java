/*
 * Splits a query string on '&' into a map that LinkedHashMap keeps in the fields' original order;
 * null or empty input gives an empty map.
 */
package com.calletro.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads form-encoded text ("a=1&b=2") into its decoded fields.
 */
public class UriParser {

    public Map<String, String> splitQuery(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (StringUtil.isEmpty(query)) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int separator = pair.indexOf('=');
            // Only the first '=' splits: "a=b=c" maps a to "b=c", and "flag" with no '=' maps flag
            // to "".
            String key = separator >= 0 ? pair.substring(0, separator) : pair;
            String value = separator >= 0 ? pair.substring(separator + 1) : "";
            // '+' becomes a space before decoding, as form encoding wants, and a repeated key
            // keeps its last value.
            fields.put(Uri.decode(key.replace('+', ' ')), Uri.decode(value.replace('+', ' ')));
        }
        return fields;
    }
}
