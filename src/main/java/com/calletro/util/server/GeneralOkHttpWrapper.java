/*
 * Adds nothing to OkHttpWrapper; the OkHttpClient passed in decides how requests go out.
 */
package com.calletro.util.server;

import okhttp3.OkHttpClient;

/**
 * The blocking client for general requests: its OkHttp client does not sign requests.
 */
public class GeneralOkHttpWrapper extends OkHttpWrapper {

    public GeneralOkHttpWrapper(OkHttpClient client) {
        super(client);
    }
}
