/*
 * Assembles an OkHttpClient from three inputs, a general Interceptor, a Cache and an
 * HttpLoggingInterceptor. Each input is fetched from its own provider and passed to
 * ApiModule.provideOkHttpClient, and the result must be non-null. The interceptor slot takes
 * whatever Interceptor the component binds; the static proxy names it requestInterceptor.
 */
package com.calletro.di.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final ApiModule module;

  /**
   * Typed only as Interceptor, so the component decides which interceptor is supplied here;
   * RequestSigningInterceptorProvider yields this type.
   */
  private final Provider<Interceptor> interceptorProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientProvider(ApiModule module, Provider<Interceptor> interceptorProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are queried in argument order: interceptor, cache, then logging interceptor. If an
    // earlier provider throws, the later ones are never called.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(interceptorProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiModule module, Provider<Interceptor> interceptorProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientProvider(module, interceptorProvider, cacheProvider, loggingInterceptorProvider);
  }

  /**
   * Builds the client directly from ready-made parts, without the providers or the null check.
   */
  public static OkHttpClient proxyProvideOKHttpClient(ApiModule instance, Interceptor requestInterceptor, Cache cache, HttpLoggingInterceptor loggingInterceptor) {
    return instance.provideOkHttpClient(requestInterceptor, cache, loggingInterceptor);
  }
}
