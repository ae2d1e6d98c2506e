/*
 * Produces the LocalizationAPI by giving a Retrofit from its provider to
 * ApiModule.provideLocalizationAPI and refusing a null answer.
 */
package com.calletro.di.providers;

import com.calletro.zapp.loader.LocalizationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LocalizationAPIProvider implements Factory<LocalizationAPI> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The constructor only stores its arguments, so no Retrofit is requested until get() runs.
   */
  public LocalizationAPIProvider(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocalizationAPI get() {
    // checkNotNull returns a non-null value unchanged, so callers receive the module's object as
    // it is; a null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocalizationAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalizationAPI> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new LocalizationAPIProvider(module, retrofitProvider);
  }

  public static LocalizationAPI proxyProvideLocalizationAPI(ApiModule instance, Retrofit retrofit) {
    return instance.provideLocalizationAPI(retrofit);
  }
}
