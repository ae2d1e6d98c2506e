/*
 * Supplies CellDataMapper instances for injection: each get() call takes a ScreenSizeHelper from
 * the held provider and builds a new mapper with it, and create wraps such a provider into this
 * factory.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import dagger.internal.Factory;

public final class CellDataMapper_Factory implements Factory<CellDataMapper> {
  private final javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider;

  public CellDataMapper_Factory(
      javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider) {
    this.screenSizeHelperProvider = screenSizeHelperProvider;
  }

  @Override
  public CellDataMapper get() {
    return new CellDataMapper(
        screenSizeHelperProvider.get()
    );

  }

  public static Factory<CellDataMapper> create(
      javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider) {
    return new CellDataMapper_Factory(screenSizeHelperProvider);
  }

}
