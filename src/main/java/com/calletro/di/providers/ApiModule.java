/*
 * Supplies the factory methods for the network graph: one on-disk HTTP cache, a signing
 * interceptor, two OkHttp clients that differ only in that interceptor, wrappers around a client,
 * and Retrofit services whose base URLs come from server types. DaggerAnalyticsStorageComponent
 * calls these through its providers and decides which client each consumer receives.
 */
package com.calletro.di.providers;

import android.app.Application;

import com.calletro.app.APProperties;
import com.calletro.util.APDebugUtil;
import com.calletro.util.instagram.interfaces.SocialAPIService;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.zapp.loader.LocalizationAPI;
import com.google.gson.Gson;

import java.io.File;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's network graph: OkHttp clients with and without request signing over one HTTP cache,
 * and the Retrofit services of the app's servers.
 */
@Module
public class ApiModule {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the most the cache may hold on disk.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    private static final String CACHE_FOLDER_NAME = "http";

    @Provides
    Cache provideOkHttpCache(Application application) {
        // Each call opens a new Cache on the same "http" folder under the app's cache directory,
        // so callers should keep one.
        return new Cache(new File(application.getCacheDir(), CACHE_FOLDER_NAME), CACHE_SIZE);
    }

    @Provides
    Interceptor provideRequestSigningInterceptor(RequestSigner requestSigner) {
        // Signs the full URL string, query included, on every request that goes through the
        // signing client.
        return chain -> {
            Request request = chain.request();
            String signature = requestSigner.sign(request.url().toString());
            // A null signature lets the request go out unchanged instead of failing it.
            if (signature != null) {
                request = request.newBuilder().header(RequestSigner.SIGNATURE_HEADER, signature).build();
            }
            return chain.proceed(request);
        };
    }

    @Provides
    OkHttpClient provideOkHttpClient(Interceptor requestSigningInterceptor, Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request with the signature header already set.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(requestSigningInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    OkHttpClient provideOkHttpClientWithoutRequestSigning(Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        // Uses the same cache and logging as the signing client, only without the signing
        // interceptor.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    OkHttpWrapper provideOkHttpWrapper(OkHttpClient client) {
        return new OkHttpWrapper(client);
    }

    @Provides
    GeneralOkHttpWrapper provideGeneralOkHttpWrapper(OkHttpClient client) {
        return new GeneralOkHttpWrapper(client);
    }

    @Provides
    GsonConverterFactory provideGsonConverter(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @Provides
    Retrofit provideRetrofitForLocalizationAPI(OkHttpClient client, GsonConverterFactory converterFactory) {
        // buildRetrofit resolves the base URL for this server type; the two Retrofit methods
        // differ only in that type.
        return buildRetrofit(APProperties.ZAPP_SERVER_TYPE, client, converterFactory);
    }

    @Provides
    Retrofit provideRetrofitForSocialAPI(OkHttpClient client, GsonConverterFactory converterFactory) {
        return buildRetrofit(APProperties.STARS_SERVER_TYPE, client, converterFactory);
    }

    @Provides
    LocalizationAPI provideLocalizationAPI(Retrofit retrofit) {
        // Retrofit creates a proxy that implements the interface and sends its calls over the
        // given client.
        return retrofit.create(LocalizationAPI.class);
    }

    @Provides
    SocialAPIService provideSocialAPI(Retrofit retrofit) {
        return retrofit.create(SocialAPIService.class);
    }

    private Retrofit buildRetrofit(String serverType, OkHttpClient client, GsonConverterFactory converterFactory) {
        return new Retrofit.Builder()
                .baseUrl(APDebugUtil.getServerUrl(serverType))
                .client(client)
                .addConverterFactory(converterFactory)
                .build();
    }
}
