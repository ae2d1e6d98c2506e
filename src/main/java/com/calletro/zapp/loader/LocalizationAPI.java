/*
 * Retrofit service that GETs a full URL and reads a string-to-string map.
 */
package com.calletro.zapp.loader;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LocalizationAPI {

    @GET
    Call<Map<String, String>> getLocalization(@Url String url);
}
