/*
 * Sets AppIntroActivity.analyticsStorage from a Dagger Provider. onCreate reaches it through the
 * analytics storage component's inject call.
 */
package com.calletro.activities.base;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class AppIntroActivity_MembersInjector implements MembersInjector<AppIntroActivity> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public AppIntroActivity_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    // Java checks the assert only when assertions are enabled.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<AppIntroActivity> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new AppIntroActivity_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(AppIntroActivity instance) {
    if (instance == null) {
      // A null activity is rejected before any field is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() is called on every injection.
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
