/*
 * Dagger factory for ScreenSizeHelper. create always returns the one shared factory, while each
 * get asks UIBuilderModule for a new helper, so the factory itself holds no helper.
 */
package com.calletro.genericapp.zapp.uibuilder;

import dagger.internal.Factory;

import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenSizeHelper;

public final class UIBuilderModule_ProvidesScreenSizeHelperFactory implements Factory<ScreenSizeHelper> {
  private static final UIBuilderModule_ProvidesScreenSizeHelperFactory INSTANCE =
      new UIBuilderModule_ProvidesScreenSizeHelperFactory();

  @Override
  public ScreenSizeHelper get() {
    return UIBuilderModule.providesScreenSizeHelper();
  }

  public static Factory<ScreenSizeHelper> create() {
    return INSTANCE;
  }
}
