/*
 * Creates the SocialAPIService by passing a Retrofit from its provider to
 * ApiModule.provideSocialAPI, and rejects a null result.
 */
package com.calletro.di.providers;

import com.calletro.util.instagram.interfaces.SocialAPIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SocialAPIServiceProvider implements Factory<SocialAPIService> {
  private final ApiModule module;

  /**
   * Any Retrofit the component binds can arrive here, and this class does not check which one.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SocialAPIServiceProvider(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SocialAPIService get() {
    // Each get() asks the module for a service over the current Retrofit, so repeated calls may
    // produce separate service objects unless they are scoped elsewhere.
    return Preconditions.checkNotNull(
        module.provideSocialAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocialAPIService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SocialAPIServiceProvider(module, retrofitProvider);
  }

  public static SocialAPIService proxyProvideSocialAPI(ApiModule instance, Retrofit retrofit) {
    return instance.provideSocialAPI(retrofit);
  }
}
