/*
 * Creates the OkHttp response Cache by passing the Application from its provider to
 * ApiModule.provideOkHttpCache, and rejects a null result.
 */
package com.calletro.di.providers;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class OkHttpCacheProvider implements Factory<Cache> {
  private final ApiModule module;

  /**
   * The Application is read lazily, so this provider is queried only when a Cache is requested.
   */
  private final Provider<Application> applicationProvider;

  public OkHttpCacheProvider(ApiModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // Each get() yields whatever the module returns for that call, so sharing one Cache across
    // clients relies on scoping outside this class.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(ApiModule module, Provider<Application> applicationProvider) {
    return new OkHttpCacheProvider(module, applicationProvider);
  }

  public static Cache proxyProvideOkHttpCache(ApiModule instance, Application application) {
    return instance.provideOkHttpCache(application);
  }
}
