/*
 * Wraps a single loader request in a cold Observable over the general HTTP client.
 */
package com.calletro.loader.json.interactors;

import com.calletro.util.server.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * One GET or POST of a loader, emitting the response body as a String.
 */
public class APLoaderObservableImpl {

    private final boolean doPost;
    private final String url;
    private final Map<String, String> headers;

    public APLoaderObservableImpl(boolean doPost, String url, Map<String, String> headers) {
        this.doPost = doPost;
        this.url = url;
        this.headers = headers;
    }

    public Observable<Object> execute() {
        // Nothing is sent until subscription, and then on the subscriber's thread. A POST carries
        // an empty parameter map plus the headers; a thrown error goes to onError.
        return Observable.fromCallable(() -> doPost
                ? ConnectionManager.getGeneralClient().doPost(url, new HashMap<String, String>(), headers)
                : ConnectionManager.getGeneralClient().doGet(url, headers));
    }
}
