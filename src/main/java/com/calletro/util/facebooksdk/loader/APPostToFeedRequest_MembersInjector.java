/*
 * Sets the analyticsStorage field of an APPostToFeedRequest from an AnalyticsStorage provider,
 * which is stored at construction or by create and asked again on every injection.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APPostToFeedRequest_MembersInjector implements MembersInjector<APPostToFeedRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APPostToFeedRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APPostToFeedRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APPostToFeedRequest_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APPostToFeedRequest instance) {  
    // A null target is refused with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form that needs no injector instance and has no explicit null check.
   */
  public static void injectAnalyticsStorage(
      APPostToFeedRequest instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
