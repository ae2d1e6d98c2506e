/*
 * Supplies FamilyDataStoreFactory instances built from an Android Context, a FamilyCache and a
 * Simple XML Persister. get() resolves all three providers on every call, in context, cache,
 * persister order, and constructs a new data store factory. create bundles the providers, and
 * newFamilyDataStoreFactory builds one directly from resolved values.
 */
package com.calletro.genericapp.zapp.uibuilder.repository.datastore;

import dagger.internal.Factory;

import android.content.Context;

import com.calletro.genericapp.zapp.uibuilder.cache.FamilyCache;

import org.simpleframework.xml.core.Persister;

public final class FamilyDataStoreFactory_Factory implements Factory<FamilyDataStoreFactory> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<FamilyCache> familyCacheProvider;

  private final javax.inject.Provider<Persister> persisterProvider;

  public FamilyDataStoreFactory_Factory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<FamilyCache> familyCacheProvider,
      javax.inject.Provider<Persister> persisterProvider) {
    this.contextProvider = contextProvider;
    this.familyCacheProvider = familyCacheProvider;
    this.persisterProvider = persisterProvider;
  }

  @Override
  public FamilyDataStoreFactory get() {
    // A new data store factory is made per call and nothing is kept, so any sharing of the cache
    // between them comes from how the FamilyCache provider is bound.
    return new FamilyDataStoreFactory(
        contextProvider.get(),
        familyCacheProvider.get(),
        persisterProvider.get()
    );

  }

  public static Factory<FamilyDataStoreFactory> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<FamilyCache> familyCacheProvider,
      javax.inject.Provider<Persister> persisterProvider) {
    return new FamilyDataStoreFactory_Factory(contextProvider, familyCacheProvider, persisterProvider);
  }

  public static FamilyDataStoreFactory newFamilyDataStoreFactory(Context context,
      FamilyCache familyCache, Persister persister) {
    return new FamilyDataStoreFactory(context, familyCache, persister);
  }
}
