/*
 * Dagger members injector that sets the analyticsStorage field of an APBillingLoader from a
 * Provider. injectMembers rejects a null instance with NullPointerException and calls
 * provider.get() on every injection. The static injectAnalyticsStorage makes the same assignment
 * without the null check, for a caller that already holds both the instance and the provider.
 */
package com.calletro.loader.json;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APBillingLoader_MembersInjector implements MembersInjector<APBillingLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APBillingLoader_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APBillingLoader> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APBillingLoader_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APBillingLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(
      APBillingLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
