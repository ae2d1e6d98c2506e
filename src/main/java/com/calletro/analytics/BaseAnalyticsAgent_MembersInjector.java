/*
 * Fills the storage field of a BaseAnalyticsAgent from a Provider: create wraps the provider, and
 * injectMembers or the static injectStorage each take one AnalyticsStorage from it per call.
 */
package com.calletro.analytics;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class BaseAnalyticsAgent_MembersInjector implements MembersInjector<BaseAnalyticsAgent> {
  private final Provider<AnalyticsStorage> storageProvider;

  public BaseAnalyticsAgent_MembersInjector(Provider<AnalyticsStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<BaseAnalyticsAgent> create(
      Provider<AnalyticsStorage> storageProvider) {
    return new BaseAnalyticsAgent_MembersInjector(storageProvider);
  }

  @Override
  public void injectMembers(BaseAnalyticsAgent instance) {
    // A null target fails here, before the provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storage = storageProvider.get();
  }

  public static void injectStorage(
      BaseAnalyticsAgent instance, Provider<AnalyticsStorage> storageProvider) {
    // With no null check, a null instance throws only at the assignment, after get has run.
    instance.storage = storageProvider.get();
  }
}
