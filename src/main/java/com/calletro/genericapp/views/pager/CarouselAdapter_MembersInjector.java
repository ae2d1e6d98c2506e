/*
 * Stores the given ComponentRepository reference straight into the CarouselAdapter's
 * package-visible field, with no check for null.
 */
package com.calletro.genericapp.views.pager;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

/**
 * Sets the component repository of a CarouselAdapter.
 */
public final class CarouselAdapter_MembersInjector {

  public static void injectComponentRepository(CarouselAdapter instance, ComponentRepository componentRepository) {
    instance.componentRepository = componentRepository;
  }
}
