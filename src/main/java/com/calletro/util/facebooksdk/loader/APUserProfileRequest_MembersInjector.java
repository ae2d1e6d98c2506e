/*
 * Sets the analyticsStorage field of an APUserProfileRequest from an AnalyticsStorage provider,
 * which is kept from construction or create and asked again on every injection.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APUserProfileRequest_MembersInjector implements MembersInjector<APUserProfileRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APUserProfileRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APUserProfileRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APUserProfileRequest_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APUserProfileRequest instance) {  
    // A null target is rejected with NullPointerException before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form that needs no injector instance and has no explicit null check.
   */
  public static void injectAnalyticsStorage(
      APUserProfileRequest instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
