/*
 * Dagger factory that builds a new OkHttpWrapper through its injecting constructor on each get,
 * passing whatever client the OkHttpClient provider returns at that moment.
 */
package com.calletro.util.server;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpWrapper_Factory implements Factory<OkHttpWrapper> {
  private final Provider<OkHttpClient> clientProvider;

  public OkHttpWrapper_Factory(Provider<OkHttpClient> clientProvider) {  
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpWrapper get() {  
    return new OkHttpWrapper(clientProvider.get());
  }

  public static Factory<OkHttpWrapper> create(Provider<OkHttpClient> clientProvider) {  
    return new OkHttpWrapper_Factory(clientProvider);
  }
}
