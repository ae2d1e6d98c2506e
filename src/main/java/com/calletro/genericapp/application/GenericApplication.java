package com.calletro.genericapp.application;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.internal.di.components.DaggerGenericApplicationComponent;
import com.calletro.genericapp.internal.di.components.GenericApplicationComponent;
import com.calletro.genericapp.zapp.ScreensManager;

/**
 * The Application the manifest names. It builds the app's UI-builder component, which gives the
 * screens their component metadata.
 */
public class GenericApplication extends CustomApplication {

    private GenericApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerGenericApplicationComponent.builder().application(this).build();
        component.inject(ScreensManager.getInstance());
    }

    public GenericApplicationComponent getComponent() {
        return component;
    }
}
