/*
 * Sets the analyticsStorage field of an APFeedRequest from an AnalyticsStorage provider, which is
 * stored at construction or by create and asked again on each injection.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APFeedRequest_MembersInjector implements MembersInjector<APFeedRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APFeedRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APFeedRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APFeedRequest_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APFeedRequest instance) {  
    // A null target is rejected with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form that needs no injector instance and has no explicit null check.
   */
  public static void injectAnalyticsStorage(
      APFeedRequest instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
