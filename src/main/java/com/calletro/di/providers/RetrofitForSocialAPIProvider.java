/*
 * Works like RetrofitForLocalizationAPIProvider but calls ApiModule.provideRetrofitForSocialAPI,
 * yielding the Retrofit type that SocialAPIServiceProvider consumes. The client and converter come
 * from providers on each get(), and a null result throws.
 */
package com.calletro.di.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Both Retrofit factories return the bare Retrofit type and this class carries no qualifier, so
 * the component must keep the two apart.
 */
public final class RetrofitForSocialAPIProvider implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterProvider;

  public RetrofitForSocialAPIProvider(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // Errors from either provider or from the module propagate unchanged; only a null return is
    // turned into a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRetrofitForSocialAPI(okHttpClientProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterProvider) {
    return new RetrofitForSocialAPIProvider(module, okHttpClientProvider, converterProvider);
  }

  public static Retrofit proxyProvideRetrofitForSocialAPI(ApiModule instance, OkHttpClient okHttpClient, GsonConverterFactory converter) {
    return instance.provideRetrofitForSocialAPI(okHttpClient, converter);
  }
}
