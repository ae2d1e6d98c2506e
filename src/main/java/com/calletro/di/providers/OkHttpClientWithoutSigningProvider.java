/*
 * Builds an OkHttpClient variant from only a Cache and an HttpLoggingInterceptor by calling
 * ApiModule.provideOkHttpClientWithoutRequestSigning, and rejects a null result. Unlike
 * OkHttpClientProvider it takes no Interceptor argument, so it has two dependencies instead of
 * three.
 */
package com.calletro.di.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientWithoutSigningProvider implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Only the cache and logging providers are needed, and get() needs both to be non-null to work.
   */
  public OkHttpClientWithoutSigningProvider(ApiModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is fetched before the logging interceptor. Both come fresh from their providers on
    // each call unless those providers are scoped.
    return Preconditions.checkNotNull(
        module.provideOkHttpClientWithoutRequestSigning(cacheProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientWithoutSigningProvider(module, cacheProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient proxyProvideOKHttpClientWithoutRequestSigning(ApiModule instance, Cache cache, HttpLoggingInterceptor loggingInterceptor) {
    return instance.provideOkHttpClientWithoutRequestSigning(cache, loggingInterceptor);
  }
}
