/*
 * Sets the socialAPIService field of a SocialRepository from a SocialAPIService provider, which is
 * kept from construction or create and asked again on every injection.
 */
package com.calletro.util.instagram;

import dagger.MembersInjector;

import com.calletro.util.instagram.interfaces.SocialAPIService;

import javax.inject.Provider;

public final class SocialRepository_MembersInjector implements MembersInjector<SocialRepository> {
  private final Provider<SocialAPIService> socialAPIServiceProvider;

  public SocialRepository_MembersInjector(
      Provider<SocialAPIService> socialAPIServiceProvider) {  
    this.socialAPIServiceProvider = socialAPIServiceProvider;
  }

  public static MembersInjector<SocialRepository> create(
      Provider<SocialAPIService> socialAPIServiceProvider) {  
      return new SocialRepository_MembersInjector(socialAPIServiceProvider);
  }

  @Override
  public void injectMembers(SocialRepository instance) {  
    // A null target is rejected with NullPointerException before the provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialAPIService = socialAPIServiceProvider.get();
  }

  /**
   * Static form that needs no injector instance and skips the explicit null check.
   */
  public static void injectSocialAPIService(
      SocialRepository instance, 
      Provider<SocialAPIService> socialAPIServiceProvider) {  
    instance.socialAPIService = socialAPIServiceProvider.get();
  }
}
