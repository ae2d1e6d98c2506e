/*
 * Fills the analyticsStorage field of an AnalyticsAgentUtil from a Provider: create wraps the
 * provider in an injector, and injectMembers or the static injectAnalyticsStorage each pull one
 * AnalyticsStorage per call.
 */
package com.calletro.analytics;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class AnalyticsAgentUtil_MembersInjector implements MembersInjector<AnalyticsAgentUtil> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public AnalyticsAgentUtil_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<AnalyticsAgentUtil> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new AnalyticsAgentUtil_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(AnalyticsAgentUtil instance) {
    // A null target is rejected here, before the provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(
      AnalyticsAgentUtil instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    // This static form has no null check, so a null instance throws NullPointerException at the
    // assignment, after get has already run.
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
