/*
 * Wraps an OkHttpClient from its provider in an OkHttpWrapper through
 * ApiModule.provideOkHttpWrapper, and rejects a null result.
 */
package com.calletro.di.providers;

import com.calletro.util.server.OkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpWrapperProvider implements Factory<OkHttpWrapper> {
  private final ApiModule module;

  /**
   * Typed only as OkHttpClient, so the component's wiring decides which of the two client
   * factories fills it, not this class.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public OkHttpWrapperProvider(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttpWrapper get() {
    // A null from the module throws NullPointerException carrying the message about non-@Nullable
    // @Provides methods.
    return Preconditions.checkNotNull(
        module.provideOkHttpWrapper(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpWrapper> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new OkHttpWrapperProvider(module, okHttpClientProvider);
  }

  public static OkHttpWrapper proxyProvideOkHttpWrapper(ApiModule instance, OkHttpClient okHttpClient) {
    return instance.provideOkHttpWrapper(okHttpClient);
  }
}
