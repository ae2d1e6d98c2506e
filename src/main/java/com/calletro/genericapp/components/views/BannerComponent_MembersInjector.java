/*
 * Dagger members injector for BannerComponent. It keeps a provider of ComponentRepository, and
 * injectMembers asks that provider for an instance and writes it straight into the component's
 * componentRepository field.
 */
package com.calletro.genericapp.components.views;

import dagger.MembersInjector;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

import javax.inject.Provider;

public final class BannerComponent_MembersInjector implements MembersInjector<BannerComponent> {
  private final Provider<ComponentRepository> componentRepositoryProvider;

  public BannerComponent_MembersInjector(
      Provider<ComponentRepository> componentRepositoryProvider) {
    this.componentRepositoryProvider = componentRepositoryProvider;
  }

  public static MembersInjector<BannerComponent> create(
      Provider<ComponentRepository> componentRepositoryProvider) {
    return new BannerComponent_MembersInjector(componentRepositoryProvider);
  }

  @Override
  public void injectMembers(BannerComponent instance) {
    // A new get() call is made for each injected instance, so whether banners share one repository
    // depends on how the provider is scoped.
    injectComponentRepository(instance, componentRepositoryProvider.get());
  }

  public static void injectComponentRepository(
      BannerComponent instance, ComponentRepository componentRepository) {
    instance.componentRepository = componentRepository;
  }
}
