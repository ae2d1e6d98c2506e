/*
 * Dagger module whose provider methods carry no scope, so each request gets a new Simple XML
 * Persister or a new ScreenSizeHelper.
 */
package com.calletro.genericapp.zapp.uibuilder;

import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenSizeHelper;

import org.simpleframework.xml.core.Persister;

import dagger.Module;
import dagger.Provides;

@Module
public class UIBuilderModule {

    @Provides
    static Persister providesSimpleXMLPersister() {
        return new Persister();
    }

    @Provides
    static ScreenSizeHelper providesScreenSizeHelper() {
        return new ScreenSizeHelper();
    }
}
