/*
 * Sets the analyticsStorage field of an APCommentsRequest from an AnalyticsStorage provider, which
 * is kept from construction or create and asked again on every injection.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APCommentsRequest_MembersInjector implements MembersInjector<APCommentsRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APCommentsRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APCommentsRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APCommentsRequest_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APCommentsRequest instance) {  
    // A null target fails with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form with no injector instance and no explicit null check; a null instance fails at the
   * field write.
   */
  public static void injectAnalyticsStorage(
      APCommentsRequest instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
