/*
 * Stores the given ComponentRepository reference straight into the ScreensManager's
 * package-visible field, with no check for null.
 */
package com.calletro.genericapp.zapp;

import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;

/**
 * Sets the component repository of a ScreensManager.
 */
public final class ScreensManager_MembersInjector {

  public static void injectComponentRepository(ScreensManager instance, ComponentRepository componentRepository) {
    instance.componentRepository = componentRepository;
  }
}
