/*
 * Sends HTTP GET, POST, PUT, PATCH, DELETE and HEAD requests through one OkHttpClient and returns
 * the response body as text, as a boolean, or as a header map. Each method builds a Request,
 * passes the caller's headers through setRequestHeaders, and may attach a form body built from a
 * map or a JSON body built from a string. It then runs the request through handleRequest, or
 * through the full-response variant for HEAD. Both turn status codes of 400 and above, and any
 * other failure, into APConnectionException, and both close the response body. The client is
 * either injected or built with fixed timeouts, and it is the only state shared across calls.
 */
package com.calletro.util.server;

import com.calletro.util.exception.APException.APConnectionException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpWrapper implements ConnectionManager.HttpClientContract {
    private static final int CACHE_SIZE = 10 * 1024 * 1024; //Equivalent to 10 MB.
    private static final String CACHE_FOLDER_NAME = "http";
    /**
     * The no-argument constructor applies this to connect, read and write separately, so each
     * phase may take up to 18 seconds.
     */
    private static final int TIMEOUT_IN_SECONDS = 18;
    /**
     * Used only as the initial capacity of the empty maps that replace null headers or params.
     */
    private static final int INITIAL_HEADERS_SIZE = 1;
    /**
     * Content type for every string body in doPost, doPut and doPatch, so those bodies are sent as
     * UTF-8 JSON.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every request made by this wrapper goes through this one client; being protected, a subclass
     * can swap it.
     */
    protected OkHttpClient client;

    /**
     * Used by the generated factory; the given client keeps whatever timeouts and interceptors it
     * was built with.
     */
    @Inject
    public OkHttpWrapper(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Builds a client of its own with 18-second connect, read and write timeouts and OkHttp
     * defaults for everything else.
     */
    public OkHttpWrapper() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        client = builder.build();
    }

    @Override
    public String doGet(String gettingUrl, Map<String, String> requestHeaders) throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(gettingUrl);

        // Unlike the other methods, a null map here means no headers at all, not even the form
        // Content-Type that setRequestHeaders adds.
        if (requestHeaders != null) {
            setRequestHeaders(requestBuilder, requestHeaders);
        }

        final Request request = requestBuilder.build();

        return handleRequest(request);
    }

    @Override
    public String doPost(String target, Map<String, String> params, Map<String, String> requestHeaders)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(target);

        // A null map becomes an empty one, so the form Content-Type header is still added.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, requestHeaders);

        // Without params no body is attached, and because OkHttp's builder defaults to GET, the
        // request goes out as a GET rather than a POST.
        if (params != null) {
            requestBuilder.post(createRequestBody(params));
        }

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public String doPost(String target, String params, Map<String, String> requestHeaders)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(target);

        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, requestHeaders);

        // A null string likewise leaves the request as a GET.
        if (params != null) {
            requestBuilder.post(RequestBody.create(JSON_TYPE, params));
        }

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public String doPut(String path, Map<String, String> params,
                        Map<String, String> headers)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // Null params become an empty form body, so this variant always sends a PUT; OkHttp
        // refuses a PUT that has no body.
        if (params == null) {
            params = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        requestBuilder.put(createRequestBody(params));

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public String doPut(String path, String params,
                        Map<String, String> headers)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // Unlike the map variant, a null string attaches no body and the request stays a GET.
        if (params != null) {
            requestBuilder.put(RequestBody.create(JSON_TYPE, params));
        }

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public String doPatch(String path, Map<String, String> params,
                          Map<String, String> headers)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // A null map attaches no body, so the request stays a GET rather than a PATCH.
        if (params != null) {
            requestBuilder.patch(createRequestBody(params));
        }

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public String doPatch(String path, String params,
                          Map<String, String> headers)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // A null string attaches no body, so the request stays a GET.
        if (params != null) {
            requestBuilder.patch(RequestBody.create(JSON_TYPE, params));
        }

        final Request request = requestBuilder.build();
        return handleRequest(request);
    }

    @Override
    public boolean doDelete(String target, Map<String, String> params, Map<String, String> requestHeaders)
            throws APConnectionException {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(target);

        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, requestHeaders);

        // With params the map becomes a form body; without them, the DELETE is sent with no body.
        if (params != null) {
            requestBuilder.delete(createRequestBody(params));
        } else {
            requestBuilder.delete();
        }

        final Request request = requestBuilder.build();
        // Only a body reading "true", in any letter case, gives true; an empty body or "ok" gives
        // false.
        return Boolean.parseBoolean(handleRequest(request));
    }

    @Override
    public HashMap<String, String> headerRequest(String target, Map<String, String> headers)
            throws APConnectionException {
        HashMap<String, String> response;
        final Request.Builder requestBuilder = new Request.Builder();
        // A HEAD request asks only for headers, so there is no body to read.
        requestBuilder.url(target).head();

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        final Request request = requestBuilder.build();
        final Response rawResponse = handleRequestAndReturnFullResponse(request);
        response = new HashMap<String, String>();
        final Headers responseHeaders = rawResponse.headers();

        // When a header is sent more than once, OkHttp's get returns the last value, so two
        // Set-Cookie lines leave only the second in the map.
        for (String headerName : rawResponse.headers().names()) {
            final String pair = responseHeaders.get(headerName);
            response.put(headerName, pair);
        }

        return response;
    }

    private void setRequestHeaders(final Request.Builder builder, Map<String, String> headers) {
        headers = safeguardTransparentZip(headers);
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        // Added after the caller's headers on every request that passes through here, JSON ones
        // included; addHeader appends, so a Content-Type supplied by the caller is kept beside
        // this one.
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    private Map<String, String> safeguardTransparentZip(final Map<String, String> headers) {
        // When Accept-Encoding is exactly "gzip", removing it lets OkHttp add its own and
        // decompress the response itself; any other value, such as "gzip, deflate", stays. The
        // entry is removed from the map the caller passed in.
        if (headers != null && "gzip".equals(headers.get("Accept-Encoding"))) {
            headers.remove("Accept-Encoding");
        }
        return headers;
    }

    private RequestBody createRequestBody(final Map<String, String> params) {
        final FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order.
        for (String key : params.keySet()) {
            bodyBuilder.add(key, params.get(key));
        }
        return bodyBuilder.build();
    }

    private String handleRequest(final Request request) throws APConnectionException {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Any status from 400 upward, for example 404 or 500, becomes an APConnectionException
            // that carries the code; lower codes return the body text.
            if (response.code() >= 400) {
                throw new APConnectionException(new Throwable("Request failed with error code: " + response.code()), response.code());
            }
            // The body is read fully into a string here, before the finally block closes it.
            return response.body().string();
        } catch (APConnectionException e) {
            // Rethrown as it is, so the caller keeps the status code.
            throw e;
        } catch (Exception e) {
            // Network, timeout and body-reading failures are wrapped without a status code.
            throw new APConnectionException(e);
        } finally {
            // Runs on both success and error, so the body is always closed and its connection
            // released.
            if (response != null) {
                final ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
        }
    }

    /**
     * Uses the same status and error handling as handleRequest but returns the Response itself;
     * its body is already closed by the finally block, so callers can rely only on the status and
     * headers.
     */
    private Response handleRequestAndReturnFullResponse(final Request request) throws APConnectionException {
        Response response = null;

        try {
            response = client.newCall(request).execute();
            if (response.code() >= 400) {
                throw new APConnectionException(new Throwable("Request failed with error code: " + response.code()), response.code());
            }
            return response;
        } catch (APConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new APConnectionException(e);
        } finally {
            if (response != null) {
                final ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
        }
    }
}
