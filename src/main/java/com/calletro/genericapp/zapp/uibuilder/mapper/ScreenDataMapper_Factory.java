/*
 * Supplies ScreenDataMapper instances for injection. Each get() builds a new mapper from a
 * ComponentDataMapper and a ScreenSizeHelper fetched from their providers at that moment. Whether
 * those collaborators are shared between mappers therefore depends on how the providers are bound,
 * not on this class. The static create only wraps the two providers.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import dagger.internal.Factory;

public final class ScreenDataMapper_Factory implements Factory<ScreenDataMapper> {
  private final javax.inject.Provider<ComponentDataMapper> componentDataMapperProvider;

  private final javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider;

  public ScreenDataMapper_Factory(
      javax.inject.Provider<ComponentDataMapper> componentDataMapperProvider,
      javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider) {
    this.componentDataMapperProvider = componentDataMapperProvider;
    this.screenSizeHelperProvider = screenSizeHelperProvider;
  }

  @Override
  public ScreenDataMapper get() {
    return new ScreenDataMapper(
        componentDataMapperProvider.get(),
        screenSizeHelperProvider.get()
    );

  }

  public static Factory<ScreenDataMapper> create(
      javax.inject.Provider<ComponentDataMapper> componentDataMapperProvider,
      javax.inject.Provider<ScreenSizeHelper> screenSizeHelperProvider) {
    return new ScreenDataMapper_Factory(componentDataMapperProvider, screenSizeHelperProvider);
  }

}
