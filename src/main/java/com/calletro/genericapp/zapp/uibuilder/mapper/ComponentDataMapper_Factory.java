/*
 * Supplies ComponentDataMapper instances for injection. Each get() asks the CellDataMapper
 * provider and then the WebUrlDecoder provider for a value, in that order, and passes both to a
 * new mapper. Nothing is cached here, so every call yields a distinct mapper. The static create is
 * a shortcut to the constructor.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import dagger.internal.Factory;

public final class ComponentDataMapper_Factory implements Factory<ComponentDataMapper> {
  private final javax.inject.Provider<CellDataMapper> cellDataMapperProvider;

  private final javax.inject.Provider<WebUrlDecoder> webUrlDecoderProvider;

  public ComponentDataMapper_Factory(
      javax.inject.Provider<CellDataMapper> cellDataMapperProvider,
      javax.inject.Provider<WebUrlDecoder> webUrlDecoderProvider) {
    this.cellDataMapperProvider = cellDataMapperProvider;
    this.webUrlDecoderProvider = webUrlDecoderProvider;
  }

  @Override
  public ComponentDataMapper get() {
    return new ComponentDataMapper(
        cellDataMapperProvider.get(),
        webUrlDecoderProvider.get()
    );

  }

  public static Factory<ComponentDataMapper> create(
      javax.inject.Provider<CellDataMapper> cellDataMapperProvider,
      javax.inject.Provider<WebUrlDecoder> webUrlDecoderProvider) {
    return new ComponentDataMapper_Factory(cellDataMapperProvider, webUrlDecoderProvider);
  }

}
