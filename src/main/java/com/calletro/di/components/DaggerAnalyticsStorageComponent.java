/*
 * Implements the app component by wiring ApiModule's factories into providers once, in initialize,
 * and then serving every inject call from them. Most providers are wrapped in DoubleCheck, so each
 * network object is built on first use and then reused for the component's life. The
 * AnalyticsStorage and the logging interceptor are created up front as single instances. Callers
 * obtain the component through Builder, which needs an Application and supplies a default
 * ApiModule.
 */
package com.calletro.di.components;

import android.app.Application;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.activities.base.AppIntroActivity_MembersInjector;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.AnalyticsAgentUtil_MembersInjector;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.analytics.BaseAnalyticsAgent_MembersInjector;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APCommentsRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APFriendsLoader_MembersInjector;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APLikeRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader_MembersInjector;
import com.calletro.bridge.BridgeCommands;
import com.calletro.bridge.BridgeCommandsMembersInjector;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APAccountLoader_MembersInjector;
import com.calletro.loader.json.APBillingLoader;
import com.calletro.loader.json.APBillingLoader_MembersInjector;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.javascript.JSInterface_MembersInjector;
import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.instagram.SocialRepository_MembersInjector;
import com.calletro.di.providers.RetrofitForSocialAPIProvider;
import com.calletro.di.providers.SocialAPIServiceProvider;
import com.calletro.util.instagram.interfaces.SocialAPIService;
import com.calletro.di.providers.ApiModule;
import com.calletro.di.providers.GeneralOkHttpWrapperProvider;
import com.calletro.di.providers.GsonConverterProvider;
import com.calletro.di.providers.LocalizationAPIProvider;
import com.calletro.di.providers.OkHttpCacheProvider;
import com.calletro.di.providers.OkHttpClientProvider;
import com.calletro.di.providers.OkHttpClientWithoutSigningProvider;
import com.calletro.di.providers.RequestSigningInterceptorProvider;
import com.calletro.di.providers.RetrofitForLocalizationAPIProvider;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.zapp.loader.LocalizationAPI;
import com.calletro.zapp.loader.LocalizationInjector;
import com.calletro.zapp.loader.LocalizationTarget;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAnalyticsStorageComponent implements AnalyticsStorageComponent {
  /**
   * One AnalyticsStorage object, shared by every target that takes analytics storage.
   */
  private Provider<AnalyticsStorage> analyticsStorageProvider;
  /**
   * The client with request signing; it backs the localization and social Retrofit instances.
   */
  private Provider<OkHttpClient> okHttpClientProvider;
  /**
   * The client without request signing; it backs only the general wrapper.
   */
  private Provider<OkHttpClient> okHttpClientWithoutSigningProvider;
  private Provider<LocalizationAPI> localizationAPIProvider;
  private Provider<GeneralOkHttpWrapper> generalOkHttpWrapperProvider;
  /**
   * Built once in initialize and reused, unlike most other injectors, which are created on each
   * inject call.
   */
  private MembersInjector<AppIntroActivity> appIntroActivityMembersInjector;
  private MembersInjector<LocalizationTarget> localizationTargetMembersInjector;
  /**
   * The social API service is memoized and built from the signing client.
   */
  private Provider<SocialAPIService> socialAPIServiceProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the application.
   */
  private DaggerAnalyticsStorageComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from ones made above it; for example, the clients need
   * cacheProvider and the interceptors first.
   */
  private void initialize(final Builder builder) {
    // Wraps the builder's application so the cache factory can read its cache directory.
    Provider<Application> applicationProvider = InstanceFactory.create(builder.application);
    // Created at once, even if no target is ever injected; InstanceFactory returns this same
    // object on every get.
    this.analyticsStorageProvider = InstanceFactory.create(new AnalyticsStorage());
    // One Cache for both clients; without DoubleCheck, each client would get its own Cache over
    // the same folder.
    Provider<Cache> cacheProvider =
        DoubleCheck.provider(OkHttpCacheProvider.create(builder.apiModule, applicationProvider));
    // A single logging interceptor, shared by both clients.
    Provider<HttpLoggingInterceptor> loggingInterceptorProvider =
        InstanceFactory.create(new HttpLoggingInterceptor());
    // The RequestSigner is created once here; the interceptor built around it is memoized and used
    // only by the signing client.
    Provider<Interceptor> interceptorProvider =
        DoubleCheck.provider(
            RequestSigningInterceptorProvider.create(
                builder.apiModule, InstanceFactory.create(new RequestSigner())));
    // DoubleCheck keeps a single signing client, which both Retrofit instances share.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientProvider.create(
                builder.apiModule, interceptorProvider, cacheProvider, loggingInterceptorProvider));
    this.okHttpClientWithoutSigningProvider =
        DoubleCheck.provider(
            OkHttpClientWithoutSigningProvider.create(
                builder.apiModule, cacheProvider, loggingInterceptorProvider));
    // One Gson converter factory, shared by both Retrofit instances.
    Provider<GsonConverterFactory> gsonConverterProvider =
        DoubleCheck.provider(
            GsonConverterProvider.create(builder.apiModule, InstanceFactory.create(new Gson())));
    // The localization Retrofit is built on the signing client; it and the API proxy are both
    // memoized, so the service is created once.
    this.localizationAPIProvider =
        DoubleCheck.provider(
            LocalizationAPIProvider.create(
                builder.apiModule,
                DoubleCheck.provider(
                    RetrofitForLocalizationAPIProvider.create(
                        builder.apiModule, okHttpClientProvider, gsonConverterProvider))));
    // The general wrapper takes the unsigned client, so its requests carry no signature header.
    this.generalOkHttpWrapperProvider =
        DoubleCheck.provider(
            GeneralOkHttpWrapperProvider.create(builder.apiModule, okHttpClientWithoutSigningProvider));
    this.appIntroActivityMembersInjector =
        AppIntroActivity_MembersInjector.create(analyticsStorageProvider);
    // LocalizationTarget's injector reads the memoized LocalizationAPI.
    this.localizationTargetMembersInjector = LocalizationInjector.create(localizationAPIProvider);
    // Same shape as localization, but for the social server's base URL, again on the signing
    // client.
    this.socialAPIServiceProvider =
        DoubleCheck.provider(
            SocialAPIServiceProvider.create(
                builder.apiModule,
                DoubleCheck.provider(
                    RetrofitForSocialAPIProvider.create(
                        builder.apiModule, okHttpClientProvider, gsonConverterProvider))));
  }

  @Override
  public void inject(AppIntroActivity activity) {
    // Reuses the injector built in initialize.
    appIntroActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LocalizationTarget target) {
    localizationTargetMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(APCommentsRequest target) {
    // A new injector is made on each call, but it reads the same analyticsStorageProvider, so
    // every target still gets the one AnalyticsStorage.
    APCommentsRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APFeedRequest target) {
    APFeedRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APFriendsLoader target) {
    APFriendsLoader_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APLikeRequest target) {
    APLikeRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APPostCommentRequest target) {
    APPostCommentRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APPostToFeedRequest target) {
    APPostToFeedRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APUserProfileRequest target) {
    APUserProfileRequest_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(FacebookPhotoLoader target) {
    FacebookPhotoLoader_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(BridgeCommands target) {
    // Reached from BridgeCommands' constructor; it sets the package-private analyticsStorage
    // field.
    BridgeCommandsMembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(AnalyticsAgentUtil target) {
    AnalyticsAgentUtil_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(BaseAnalyticsAgent target) {
    BaseAnalyticsAgent_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APAccountLoader target) {
    APAccountLoader_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(APBillingLoader target) {
    APBillingLoader_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(JSInterface target) {
    JSInterface_MembersInjector.create(analyticsStorageProvider).injectMembers(target);
  }

  @Override
  public void inject(SocialRepository target) {
    // The only target fed from the social API provider; the first call builds the social Retrofit
    // and its service.
    SocialRepository_MembersInjector.create(socialAPIServiceProvider).injectMembers(target);
  }

  @Override
  public GeneralOkHttpWrapper generalOkHttpWrapper() {
    // Memoized: every call returns the same wrapper.
    return generalOkHttpWrapperProvider.get();
  }

  /**
   * Collects the component's inputs; only application has a setter, so apiModule is always the
   * default.
   */
  public static final class Builder {
    private Application application;
    private ApiModule apiModule;

    private Builder() {}

    public AnalyticsStorageComponent build() {
      // application is required; build fails here instead of later, when the cache is first built.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        // Filled at build time, so each build gets its own ApiModule.
        this.apiModule = new ApiModule();
      }
      return new DaggerAnalyticsStorageComponent(this);
    }

    public Builder application(Application application) {
      // A null application is rejected here, when it is set.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
