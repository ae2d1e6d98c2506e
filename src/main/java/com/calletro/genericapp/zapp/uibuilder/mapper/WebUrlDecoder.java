/*
 * Decodes with URLDecoder as UTF-8, so %2F becomes / and a plus becomes a space; a null URL passes
 * through as null.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The UI builder keeps a web data source URL-encoded; this gives the URL.
 */
public class WebUrlDecoder {

    public String decode(String url) {
        try {
            return url != null ? URLDecoder.decode(url, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
