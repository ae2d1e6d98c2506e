/*
 * Turns a RequestSigner from its provider into an OkHttp Interceptor through
 * ApiModule.provideRequestSigningInterceptor, and refuses a null result. Its Interceptor output
 * has the same type as the interceptor input of OkHttpClientProvider.
 */
package com.calletro.di.providers;

import com.calletro.util.server.RequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class RequestSigningInterceptorProvider implements Factory<Interceptor> {
  private final ApiModule module;

  private final Provider<RequestSigner> requestSignerProvider;

  public RequestSigningInterceptorProvider(ApiModule module, Provider<RequestSigner> requestSignerProvider) {
    assert module != null;
    this.module = module;
    assert requestSignerProvider != null;
    this.requestSignerProvider = requestSignerProvider;
  }

  @Override
  public Interceptor get() {
    // The signer is obtained first and then handed to the module; any exception from either call
    // propagates out of get().
    return Preconditions.checkNotNull(
        module.provideRequestSigningInterceptor(requestSignerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(ApiModule module, Provider<RequestSigner> requestSignerProvider) {
    return new RequestSigningInterceptorProvider(module, requestSignerProvider);
  }

  /**
   * Skips the provider and the null check for callers that already have a signer.
   */
  public static Interceptor proxyProvideRequestSigningInterceptor(ApiModule instance, RequestSigner requestSigner) {
    return instance.provideRequestSigningInterceptor(requestSigner);
  }
}
