/*
 * Fills the analyticsStorage field of an already-built BridgeCommands with a value drawn from a
 * provider. It can do this through an injector instance that keeps the provider, or through a
 * static helper that takes the provider on each call.
 */
package com.calletro.bridge;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BridgeCommandsMembersInjector implements MembersInjector<BridgeCommands> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public BridgeCommandsMembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<BridgeCommands> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
      return new BridgeCommandsMembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(BridgeCommands instance) {
    // A null target fails at once with an explicit message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once, so whether instances share one AnalyticsStorage depends on
    // how the provider is scoped.
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(BridgeCommands instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
