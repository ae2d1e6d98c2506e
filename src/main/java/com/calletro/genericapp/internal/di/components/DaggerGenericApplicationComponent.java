/*
 * Builds the application's dependency graph with Dagger and hands one shared component repository
 * to screens, adapters and views. A caller gets a Builder from builder(), must pass the
 * application, and calls build(); the constructor then wires all providers once in initialize.
 * Every provider except the application one is wrapped in DoubleCheck, so each object is made on
 * first use and the same instance is reused for the life of this component. Each inject method
 * sets a single field on its target from the same repository provider, so all injected targets
 * share one ComponentMetadataRepository.
 */
package com.calletro.genericapp.internal.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter_MembersInjector;
import com.calletro.genericapp.components.views.BannerComponent;
import com.calletro.genericapp.components.views.BannerComponent_MembersInjector;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.components.views.CompositeComponentListLayout_MembersInjector;
import com.calletro.genericapp.views.pager.CarouselAdapter;
import com.calletro.genericapp.views.pager.CarouselAdapter_MembersInjector;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.ScreensManager_MembersInjector;
import com.calletro.genericapp.zapp.uibuilder.UIBuilderModule_ProvidesScreenSizeHelperFactory;
import com.calletro.genericapp.zapp.uibuilder.UIBuilderModule_ProvidesSimpleXMLPersisterFactory;
import com.calletro.genericapp.zapp.uibuilder.cache.FamilyCache;
import com.calletro.genericapp.zapp.uibuilder.cache.FamilyMemoryCache;
import com.calletro.genericapp.zapp.uibuilder.cache.FamilyMemoryCache_Factory;
import com.calletro.genericapp.zapp.uibuilder.mapper.CellDataMapper;
import com.calletro.genericapp.zapp.uibuilder.mapper.CellDataMapper_Factory;
import com.calletro.genericapp.zapp.uibuilder.mapper.ComponentDataMapper;
import com.calletro.genericapp.zapp.uibuilder.mapper.ComponentDataMapper_Factory;
import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenDataMapper;
import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenDataMapper_Factory;
import com.calletro.genericapp.zapp.uibuilder.mapper.ScreenSizeHelper;
import com.calletro.genericapp.zapp.uibuilder.mapper.WebUrlDecoder;
import com.calletro.genericapp.zapp.uibuilder.mapper.WebUrlDecoder_Factory;
import com.calletro.genericapp.zapp.uibuilder.repository.ComponentMetadataRepository;
import com.calletro.genericapp.zapp.uibuilder.repository.ComponentMetadataRepository_Factory;
import com.calletro.genericapp.zapp.uibuilder.repository.datastore.FamilyDataStoreFactory;
import com.calletro.genericapp.zapp.uibuilder.repository.datastore.FamilyDataStoreFactory_Factory;

import javax.inject.Provider;

public final class DaggerGenericApplicationComponent implements GenericApplicationComponent {
  /**
   * Returns the exact application instance given to the builder; it is also passed, widened to
   * Context, into the data store factory.
   */
  private Provider<GenericApplication> applicationProvider;
  private Provider<CellDataMapper> cellDataMapperProvider;
  private Provider<ComponentDataMapper> componentDataMapperProvider;
  private Provider<ComponentMetadataRepository> componentMetadataRepositoryProvider;
  private Provider<ScreenDataMapper> screenDataMapperProvider;
  private Provider<WebUrlDecoder> webUrlDecoderProvider;
  /**
   * Kept as a plain field so context() can return the application without going through a
   * provider.
   */
  private GenericApplication application;
  private Provider<FamilyDataStoreFactory> familyDataStoreFactoryProvider;
  private Provider<FamilyMemoryCache> familyMemoryCacheProvider;
  private Provider<ScreenSizeHelper> providesScreenSizeHelperProvider;

  /**
   * Private, so the only way in is Builder.build, which has already checked that the application
   * is set.
   */
  private DaggerGenericApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static GenericApplicationComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Providers are built leaf first: each factory receives the provider fields as they are at
    // that moment, so a dependency assigned further down would be passed as null.
    this.applicationProvider = InstanceFactory.create(builder.application);
    this.familyMemoryCacheProvider =
        DoubleCheck.provider(FamilyMemoryCache_Factory.create());
    // The double casts widen the application and memory cache providers to the Context and
    // FamilyCache types the factory takes; the raw Provider step is what lets them compile, hence
    // the unchecked warning suppression.
    this.familyDataStoreFactoryProvider =
        DoubleCheck.provider(
            FamilyDataStoreFactory_Factory.create(
                (Provider<Context>) (Provider) applicationProvider,
                (Provider<FamilyCache>) (Provider) familyMemoryCacheProvider,
                UIBuilderModule_ProvidesSimpleXMLPersisterFactory.create()));
    // A single screen size helper is shared by both the cell mapper and the screen mapper.
    this.providesScreenSizeHelperProvider =
        DoubleCheck.provider(UIBuilderModule_ProvidesScreenSizeHelperFactory.create());
    this.cellDataMapperProvider =
        DoubleCheck.provider(CellDataMapper_Factory.create(providesScreenSizeHelperProvider));
    this.webUrlDecoderProvider = DoubleCheck.provider(WebUrlDecoder_Factory.create());
    this.componentDataMapperProvider =
        DoubleCheck.provider(
            ComponentDataMapper_Factory.create(cellDataMapperProvider, webUrlDecoderProvider));
    this.screenDataMapperProvider =
        DoubleCheck.provider(
            ScreenDataMapper_Factory.create(
                componentDataMapperProvider, providesScreenSizeHelperProvider));
    // The repository sits at the top of the chain: data store factory and screen mapper, the
    // screen mapper on the component mapper, and that on the cell mapper and URL decoder.
    this.componentMetadataRepositoryProvider =
        DoubleCheck.provider(
            ComponentMetadataRepository_Factory.create(
                familyDataStoreFactoryProvider, screenDataMapperProvider));
    this.application = builder.application;
  }

  /**
   * The first call to any inject method creates the repository and, through it, every mapper and
   * store it depends on; later calls reuse those same objects.
   */
  @Override
  public void inject(ScreensManager target) {
    injectScreensManager(target);
  }

  @Override
  public void inject(CompositeComponentListLayout target) {
    injectCompositeComponentListLayout(target);
  }

  @Override
  public void inject(CarouselAdapter target) {
    injectCarouselAdapter(target);
  }

  @Override
  public void inject(RecyclerBaseAdapter target) {
    injectRecyclerBaseAdapter(target);
  }

  @Override
  public void inject(BannerComponent target) {
    injectBannerComponent(target);
  }

  @Override
  public Context context() {
    return application;
  }

  /**
   * Sets the target's component repository field and returns the same instance; the public inject
   * methods ignore the return value.
   */
  private ScreensManager injectScreensManager(ScreensManager instance) {
    ScreensManager_MembersInjector.injectComponentRepository(
        instance, componentMetadataRepositoryProvider.get());
    return instance;
  }

  private CompositeComponentListLayout injectCompositeComponentListLayout(
      CompositeComponentListLayout instance) {
    CompositeComponentListLayout_MembersInjector.injectComponentRepository(
        instance, componentMetadataRepositoryProvider.get());
    return instance;
  }

  private CarouselAdapter injectCarouselAdapter(CarouselAdapter instance) {
    CarouselAdapter_MembersInjector.injectComponentRepository(
        instance, componentMetadataRepositoryProvider.get());
    return instance;
  }

  private RecyclerBaseAdapter injectRecyclerBaseAdapter(RecyclerBaseAdapter instance) {
    RecyclerBaseAdapter_MembersInjector.injectComponentRepository(
        instance, componentMetadataRepositoryProvider.get());
    return instance;
  }

  private BannerComponent injectBannerComponent(BannerComponent instance) {
    BannerComponent_MembersInjector.injectComponentRepository(
        instance, componentMetadataRepositoryProvider.get());
    return instance;
  }

  /**
   * Holds the single required input until build; it cannot be created outside this class except
   * through builder().
   */
  private static final class Builder implements GenericApplicationComponent.Builder {
    private GenericApplication application;

    private Builder() {
    }

    @Override
    public GenericApplicationComponent build() {
      // Fails fast with an IllegalStateException naming the application class when application was
      // never called.
      if (application == null) {
        throw new IllegalStateException(
            GenericApplication.class.getCanonicalName() + " must be set");
      }
      return new DaggerGenericApplicationComponent(this);
    }

    @Override
    public Builder application(GenericApplication application) {
      // A null argument fails here with a NullPointerException, so build can only see null when
      // the setter was skipped.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
