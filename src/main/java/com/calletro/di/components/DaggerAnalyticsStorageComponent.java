package com.calletro.di.components;

import android.app.Application;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.activities.base.AppIntroActivity_MembersInjector;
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
  private Provider<AnalyticsStorage> analyticsStorageProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<OkHttpClient> okHttpClientWithoutSigningProvider;
  private Provider<LocalizationAPI> localizationAPIProvider;
  private Provider<GeneralOkHttpWrapper> generalOkHttpWrapperProvider;
  private MembersInjector<AppIntroActivity> appIntroActivityMembersInjector;
  private MembersInjector<LocalizationTarget> localizationTargetMembersInjector;

  private DaggerAnalyticsStorageComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    Provider<Application> applicationProvider = InstanceFactory.create(builder.application);
    this.analyticsStorageProvider = InstanceFactory.create(new AnalyticsStorage());
    Provider<Cache> cacheProvider =
        DoubleCheck.provider(OkHttpCacheProvider.create(builder.apiModule, applicationProvider));
    Provider<HttpLoggingInterceptor> loggingInterceptorProvider =
        InstanceFactory.create(new HttpLoggingInterceptor());
    Provider<Interceptor> interceptorProvider =
        DoubleCheck.provider(
            RequestSigningInterceptorProvider.create(
                builder.apiModule, InstanceFactory.create(new RequestSigner())));
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientProvider.create(
                builder.apiModule, interceptorProvider, cacheProvider, loggingInterceptorProvider));
    this.okHttpClientWithoutSigningProvider =
        DoubleCheck.provider(
            OkHttpClientWithoutSigningProvider.create(
                builder.apiModule, cacheProvider, loggingInterceptorProvider));
    Provider<GsonConverterFactory> gsonConverterProvider =
        DoubleCheck.provider(
            GsonConverterProvider.create(builder.apiModule, InstanceFactory.create(new Gson())));
    this.localizationAPIProvider =
        DoubleCheck.provider(
            LocalizationAPIProvider.create(
                builder.apiModule,
                DoubleCheck.provider(
                    RetrofitForLocalizationAPIProvider.create(
                        builder.apiModule, okHttpClientProvider, gsonConverterProvider))));
    this.generalOkHttpWrapperProvider =
        DoubleCheck.provider(
            GeneralOkHttpWrapperProvider.create(builder.apiModule, okHttpClientWithoutSigningProvider));
    this.appIntroActivityMembersInjector =
        AppIntroActivity_MembersInjector.create(analyticsStorageProvider);
    this.localizationTargetMembersInjector = LocalizationInjector.create(localizationAPIProvider);
  }

  @Override
  public void inject(AppIntroActivity activity) {
    appIntroActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LocalizationTarget target) {
    localizationTargetMembersInjector.injectMembers(target);
  }

  @Override
  public GeneralOkHttpWrapper generalOkHttpWrapper() {
    return generalOkHttpWrapperProvider.get();
  }

  public static final class Builder {
    private Application application;
    private ApiModule apiModule;

    private Builder() {}

    public AnalyticsStorageComponent build() {
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAnalyticsStorageComponent(this);
    }

    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
