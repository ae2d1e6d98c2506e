/*
 * Sets RecyclerBaseAdapter's package-private componentRepository field directly, which is why this
 * class lives in the same package.
 */
package com.calletro.genericapp.components.adapters;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

/**
 * Sets the component repository of a RecyclerBaseAdapter.
 */
public final class RecyclerBaseAdapter_MembersInjector {

  public static void injectComponentRepository(RecyclerBaseAdapter instance, ComponentRepository componentRepository) {
    instance.componentRepository = componentRepository;
  }
}
