/*
 * Sets the app up at startup. It builds the Dagger component, injects the ScreensManager singleton
 * and installs the generic URL scheme policy, all in onCreate, so they are in place before any
 * activity runs.
 */
package com.calletro.genericapp.application;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.genericapp.internal.di.components.DaggerGenericApplicationComponent;
import com.calletro.genericapp.internal.di.components.GenericApplicationComponent;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.util.UrlSchemeUtil;

/**
 * The Application the manifest names. It builds the app's UI-builder component, which gives the
 * screens their component metadata, and opens the app's links with the generic app's policy.
 */
public class GenericApplication extends CustomApplication {

    private GenericApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built after super.onCreate; getComponent returns null until this has run.
        component = DaggerGenericApplicationComponent.builder().application(this).build();
        // Injected once, here, so ScreensManager has its dependencies before the launch screen
        // loads screens.
        component.inject(ScreensManager.getInstance());
        UrlSchemeUtil.setUrlSchemePolicy(new GenericURLSchemePolicy());
    }

    public GenericApplicationComponent getComponent() {
        return component;
    }
}
