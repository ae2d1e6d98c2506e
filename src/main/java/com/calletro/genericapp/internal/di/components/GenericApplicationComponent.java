/*
 * Dagger component over UIBuilderModule. Its Builder takes the GenericApplication instance, and
 * each inject method fills the injected fields of an existing ScreensManager, layout, adapter or
 * banner.
 */
package com.calletro.genericapp.internal.di.components;

import android.content.Context;

import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.views.BannerComponent;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.views.pager.CarouselAdapter;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.uibuilder.UIBuilderModule;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's UI-builder graph: the component metadata repository, over the family data store and
 * the screen mappers.
 */
@Component(modules = UIBuilderModule.class)
public interface GenericApplicationComponent {

    void inject(ScreensManager screensManager);

    void inject(CompositeComponentListLayout layout);

    void inject(CarouselAdapter adapter);

    void inject(RecyclerBaseAdapter adapter);

    void inject(BannerComponent banner);

    /**
     * Dagger generates this accessor from a Context binding in the graph; without such a binding
     * the component does not compile.
     */
    Context context();

    @Component.Builder
    interface Builder {
        GenericApplicationComponent build();

        @BindsInstance
        Builder application(GenericApplication application);
    }
}
