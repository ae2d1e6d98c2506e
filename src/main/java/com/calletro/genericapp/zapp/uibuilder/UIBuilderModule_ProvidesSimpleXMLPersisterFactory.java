/*
 * Dagger factory for Persister. create always returns the one shared factory, and each get asks
 * UIBuilderModule for a new Persister, which is never reused.
 */
package com.calletro.genericapp.zapp.uibuilder;

import dagger.internal.Factory;

import org.simpleframework.xml.core.Persister;

public final class UIBuilderModule_ProvidesSimpleXMLPersisterFactory implements Factory<Persister> {
  private static final UIBuilderModule_ProvidesSimpleXMLPersisterFactory INSTANCE =
      new UIBuilderModule_ProvidesSimpleXMLPersisterFactory();

  @Override
  public Persister get() {
    return UIBuilderModule.providesSimpleXMLPersister();
  }

  public static Factory<Persister> create() {
    return INSTANCE;
  }
}
