/*
 * Supplies ComponentMetadataRepository instances, each built from a FamilyDataStoreFactory and a
 * ScreenDataMapper. get() draws both from their providers on every call and constructs a new
 * repository. create bundles the providers into a factory, while newComponentMetadataRepository
 * builds a repository directly from dependencies that are already resolved.
 */
package com.calletro.genericapp.zapp.uibuilder.repository;

import dagger.internal.Factory;

import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenDataMapper;
import com.calletro.genericapp.zapp.uibuilder.repository.datastore.FamilyDataStoreFactory;

public final class ComponentMetadataRepository_Factory implements Factory<ComponentMetadataRepository> {
  private final javax.inject.Provider<FamilyDataStoreFactory> dataStoreFactoryProvider;

  private final javax.inject.Provider<ScreenDataMapper> screenDataMapperProvider;

  public ComponentMetadataRepository_Factory(
      javax.inject.Provider<FamilyDataStoreFactory> dataStoreFactoryProvider,
      javax.inject.Provider<ScreenDataMapper> screenDataMapperProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    this.screenDataMapperProvider = screenDataMapperProvider;
  }

  @Override
  public ComponentMetadataRepository get() {
    return new ComponentMetadataRepository(
        dataStoreFactoryProvider.get(),
        screenDataMapperProvider.get()
    );

  }

  public static Factory<ComponentMetadataRepository> create(
      javax.inject.Provider<FamilyDataStoreFactory> dataStoreFactoryProvider,
      javax.inject.Provider<ScreenDataMapper> screenDataMapperProvider) {
    return new ComponentMetadataRepository_Factory(dataStoreFactoryProvider, screenDataMapperProvider);
  }

  /**
   * Takes resolved dependencies rather than providers. Unlike get(), no provider lookup happens,
   * and both arguments go straight to the constructor in the same order.
   */
  public static ComponentMetadataRepository newComponentMetadataRepository(
      FamilyDataStoreFactory dataStoreFactory, ScreenDataMapper screenDataMapper) {
    return new ComponentMetadataRepository(dataStoreFactory, screenDataMapper);
  }
}
