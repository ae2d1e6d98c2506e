/*
 * Dagger members injector for CompositeComponentListLayout. create or the constructor keeps a
 * ComponentRepository provider, and injectMembers fetches one repository from it and assigns it to
 * the layout's componentRepository field.
 */
package com.calletro.genericapp.components.views;

import dagger.MembersInjector;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

import javax.inject.Provider;

public final class CompositeComponentListLayout_MembersInjector
    implements MembersInjector<CompositeComponentListLayout> {
  private final Provider<ComponentRepository> componentRepositoryProvider;

  public CompositeComponentListLayout_MembersInjector(
      Provider<ComponentRepository> componentRepositoryProvider) {
    this.componentRepositoryProvider = componentRepositoryProvider;
  }

  public static MembersInjector<CompositeComponentListLayout> create(
      Provider<ComponentRepository> componentRepositoryProvider) {
    return new CompositeComponentListLayout_MembersInjector(componentRepositoryProvider);
  }

  @Override
  public void injectMembers(CompositeComponentListLayout instance) {
    // The provider is queried on every injectMembers call. The static injectComponentRepository
    // can also be called directly to set a repository without going through a provider.
    injectComponentRepository(instance, componentRepositoryProvider.get());
  }

  public static void injectComponentRepository(
      CompositeComponentListLayout instance, ComponentRepository componentRepository) {
    instance.componentRepository = componentRepository;
  }
}
