/*
 * Dagger factory whose single shared instance makes a new WebUrlDecoder on every get.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import dagger.internal.Factory;

public final class WebUrlDecoder_Factory implements Factory<WebUrlDecoder> {
  private static final WebUrlDecoder_Factory INSTANCE = new WebUrlDecoder_Factory();

  @Override
  public WebUrlDecoder get() {
    return new WebUrlDecoder();
  }

  public static Factory<WebUrlDecoder> create() {
    return INSTANCE;
  }
}
