/*
 * Defines the blocking HTTP client that the app's requests go through, and hands out the general
 * client built by the app's analytics storage component. Each call blocks until it returns or
 * throws APConnectionException, so callers run it off the main thread, where Android forbids
 * network access.
 */
package com.calletro.util.server;

import com.calletro.app.CustomApplication;
import com.calletro.util.exception.APException.APConnectionException;

import java.util.HashMap;
import java.util.Map;

public class ConnectionManager {

    /**
     * A blocking HTTP client.
     */
    public interface HttpClientContract {
        String doGet(String url, Map<String, String> headers) throws APConnectionException;

        String doPost(String url, Map<String, String> params, Map<String, String> headers) throws APConnectionException;

        String doPost(String url, String json, Map<String, String> headers) throws APConnectionException;

        String doPut(String url, Map<String, String> params, Map<String, String> headers) throws APConnectionException;

        String doPut(String url, String json, Map<String, String> headers) throws APConnectionException;

        String doPatch(String url, Map<String, String> params, Map<String, String> headers) throws APConnectionException;

        String doPatch(String url, String json, Map<String, String> headers) throws APConnectionException;

        /**
         * Delete reports its outcome as a boolean instead of a body.
         */
        boolean doDelete(String url, Map<String, String> params, Map<String, String> headers) throws APConnectionException;

        /**
         * Response headers come back as a name-to-value map, so a header sent more than once keeps
         * a single value.
         */
        HashMap<String, String> headerRequest(String url, Map<String, String> headers) throws APConnectionException;
    }

    /**
     * The client for requests that are not signed, from the app's component.
     */
    public static HttpClientContract getGeneralClient() {
        // Throws ClassCastException when the application context is not a CustomApplication.
        return ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().generalOkHttpWrapper();
    }
}
