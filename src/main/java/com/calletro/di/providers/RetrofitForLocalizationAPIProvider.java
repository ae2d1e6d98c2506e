/*
 * Builds the Retrofit instance for localization from an OkHttpClient and a GsonConverterFactory,
 * both fetched from providers and passed to ApiModule.provideRetrofitForLocalizationAPI.
 * LocalizationAPIProvider consumes the resulting Retrofit, and GsonConverterProvider produces the
 * converter type taken here. A null result is rejected.
 */
package com.calletro.di.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitForLocalizationAPIProvider implements Factory<Retrofit> {
  private final ApiModule module;

  /**
   * Either OkHttpClient factory can satisfy this type; the choice is made where the providers are
   * wired together.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterProvider;

  public RetrofitForLocalizationAPIProvider(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // The client is requested before the converter, matching the parameter order of the module
    // method.
    return Preconditions.checkNotNull(
        module.provideRetrofitForLocalizationAPI(okHttpClientProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterProvider) {
    return new RetrofitForLocalizationAPIProvider(module, okHttpClientProvider, converterProvider);
  }

  public static Retrofit proxyProvideRetrofitForLocalizationAPI(ApiModule instance, OkHttpClient okHttpClient, GsonConverterFactory converter) {
    return instance.provideRetrofitForLocalizationAPI(okHttpClient, converter);
  }
}
