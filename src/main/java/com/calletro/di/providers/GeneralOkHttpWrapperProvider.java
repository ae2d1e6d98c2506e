/*
 * Builds a GeneralOkHttpWrapper on demand: it takes an OkHttpClient from its provider, hands it to
 * the ApiModule factory method and rejects a null result.
 */
package com.calletro.di.providers;

import com.calletro.util.server.GeneralOkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GeneralOkHttpWrapperProvider implements Factory<GeneralOkHttpWrapper> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public GeneralOkHttpWrapperProvider(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null module or
    // provider is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public GeneralOkHttpWrapper get() {
    // The client is fetched anew on each get(), and a null from the module becomes a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideGeneralOkHttpWrapper(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeneralOkHttpWrapper> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new GeneralOkHttpWrapperProvider(module, okHttpClientProvider);
  }

  /**
   * Calls the module directly with a ready client, without the provider lookup or the null check
   * done in get().
   */
  public static GeneralOkHttpWrapper proxyProvideGeneralOkHttpWrapper(ApiModule instance, OkHttpClient okHttpClient) {
    return instance.provideGeneralOkHttpWrapper(okHttpClient);
  }
}
