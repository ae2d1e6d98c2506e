/*
 * Dagger factory whose single shared instance makes a new, empty FamilyMemoryCache on every get,
 * so separate gets never share entries.
 */
package com.calletro.genericapp.zapp.uibuilder.cache;

import dagger.internal.Factory;

public final class FamilyMemoryCache_Factory implements Factory<FamilyMemoryCache> {
  private static final FamilyMemoryCache_Factory INSTANCE = new FamilyMemoryCache_Factory();

  @Override
  public FamilyMemoryCache get() {
    return new FamilyMemoryCache();
  }

  public static Factory<FamilyMemoryCache> create() {
    return INSTANCE;
  }
}
