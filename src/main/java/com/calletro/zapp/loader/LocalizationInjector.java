/*
 * Sets the localizationApi field of a LocalizationTarget from the held Provider, calling get()
 * again for each injection. create is a factory over the constructor. injectMembers casts an
 * untyped target and delegates to injectFields. injectLocalizationAPI makes the same assignment
 * with a provider the caller passes in.
 */
package com.calletro.zapp.loader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationInjector implements MembersInjector {
  private static final boolean ASSERTIONS_DISABLED;
  private final Provider<LocalizationAPI> localizationProvider;

  static {
    ASSERTIONS_DISABLED = true;
  }

  @Override
  public void injectMembers(Object target) {
    // A target that is not a LocalizationTarget fails here with ClassCastException, and a null
    // target reaches injectFields and throws its NullPointerException.
    injectFields((LocalizationTarget) target);
  }

  public LocalizationInjector(Provider<LocalizationAPI> provider) {
    if (!ASSERTIONS_DISABLED && provider == null) {
      throw new AssertionError();
    }
    this.localizationProvider = provider;
  }

  public static MembersInjector<LocalizationTarget> create(Provider<LocalizationAPI> provider) {
    return new LocalizationInjector(provider);
  }

  public void injectFields(LocalizationTarget localizationTarget) {
    if (localizationTarget == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    localizationTarget.localizationApi = this.localizationProvider.get();
  }

  public static void injectLocalizationAPI(LocalizationTarget localizationTarget, Provider<LocalizationAPI> provider) {
    localizationTarget.localizationApi = provider.get();
  }
}
