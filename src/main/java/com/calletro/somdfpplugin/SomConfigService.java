/*
 * Retrofit service that fetches a SomConfig whose file name fills the relative request path,
 * returning a Deferred response to await.
 */
package com.calletro.somdfpplugin;

import com.calletro.somdfpplugin.model.SomConfig;

import kotlinx.coroutines.experimental.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SomConfigService {
   @GET("{filename}")
   Deferred<Response<SomConfig>> fetchConfigurations(@Path("filename") String filename);
}
