/*
 * Supplies Retrofit's Gson converter factory by passing a Gson from its provider to
 * ApiModule.provideGsonConverter and requiring a non-null result.
 */
package com.calletro.di.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Factory<GsonConverterFactory> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  public GsonConverterProvider(ApiModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call pulls a Gson from gsonProvider, so the same Gson is reused only if that provider
    // caches it.
    return Preconditions.checkNotNull(
        module.provideGsonConverter(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(ApiModule module, Provider<Gson> gsonProvider) {
    return new GsonConverterProvider(module, gsonProvider);
  }

  /**
   * For callers that already hold a Gson; it skips the provider and the null check in get().
   */
  public static GsonConverterFactory proxyProvideGsonConverter(ApiModule instance, Gson gson) {
    return instance.provideGsonConverter(gson);
  }
}
