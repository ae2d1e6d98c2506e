/*
 * Sets the analyticsStorage field of a JSInterface from an AnalyticsStorage provider, which is
 * held from construction or create and asked again on each injection.
 */
package com.calletro.util.javascript;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class JSInterface_MembersInjector implements MembersInjector<JSInterface> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public JSInterface_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<JSInterface> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new JSInterface_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(JSInterface instance) {  
    // A null target is rejected with NullPointerException before the provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static form that needs no injector instance and has no explicit null check.
   */
  public static void injectAnalyticsStorage(
      JSInterface instance, 
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
