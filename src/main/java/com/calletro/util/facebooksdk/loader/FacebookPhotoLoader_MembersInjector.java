/*
 * Sets the analyticsStorage field of a FacebookPhotoLoader from an AnalyticsStorage provider,
 * which is held from construction or create and asked again every time members are injected.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class FacebookPhotoLoader_MembersInjector implements MembersInjector<FacebookPhotoLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public FacebookPhotoLoader_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<FacebookPhotoLoader> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new FacebookPhotoLoader_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(FacebookPhotoLoader instance) {  
    // A null target fails with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form that needs no injector instance and has no explicit null check.
   */
  public static void injectAnalyticsStorage(
      FacebookPhotoLoader instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
