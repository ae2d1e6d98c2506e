/*
 * Builds query strings from parameter maps, either raw or percent-escaped. A request is signed by
 * sorting its parameters by key and signing the resulting unescaped URL.
 */
package com.calletro.loader;

import android.net.Uri;

import com.calletro.loader.json.APLoader;
import com.calletro.util.server.RequestSigner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Query strings of loader requests, and their signature.
 */
public class APLoaderRequestsHelper {

    public static final String SIGNATURE_PARAM = "signature";

    /**
     * The params in key order, with the signature of the URL they make added when the app has an
     * API key.
     */
    public static Map<String, String> signRequestParams(String url, Map<String, String> params, APLoader loader) {
        // The TreeMap sorts keys, and copying into a LinkedHashMap keeps that order while letting
        // the signature go last. For params b=2, a=1 and url U, the signed text is U?a=1&b=2.
        Map<String, String> signed = new LinkedHashMap<>(new TreeMap<>(params));
        String signature = new RequestSigner().sign(url + "?" + prepareUrlParamsWithoutEncoding(signed));
        if (signature != null) {
            signed.put(SIGNATURE_PARAM, signature);
        }
        return signed;
    }

    /**
     * Joins pairs in the map's iteration order with no escaping; an empty map gives an empty
     * string.
     */
    public static String prepareUrlParamsWithoutEncoding(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param.getKey()).append('=').append(param.getValue());
        }
        return query.toString();
    }

    public static String prepareUrlParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Uri.encode escapes each key and value, so a value "a b" becomes a%20b.
            query.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        return query.toString();
    }
}
