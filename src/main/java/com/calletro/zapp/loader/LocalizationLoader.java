/*
 * Fetches the localization map for one app version. The metadata builds the URL, the Retrofit API
 * inherited from LocalizationTarget sends the request, and RxJava moves the work off the main
 * thread. load relies on localizationApi, which the constructor's injection call is there to fill
 * in.
 */
package com.calletro.zapp.loader;

import com.calletro.app.CustomApplication;
import com.calletro.zapp.model.APAppMetaData;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the app's localization strings, a JSON object of key and text, from the app's server.
 */
public class LocalizationLoader extends LocalizationTarget {

    public static final String LOCALIZATION_PATH = "localizations";
    public static final String LOCALIZATION_FILE_NAME = "localization.json";

    private final APAppMetaData metaData;

    public LocalizationLoader(APAppMetaData metaData) {
        this.metaData = metaData;
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }

    /**
     * Emits the strings on the main thread, or an error when the request fails.
     */
    public Observable<Map<String, String>> load() {
        // fromCallable waits until something subscribes, and each subscription sends its own
        // request.
        return Observable.fromCallable(() -> {
            String url = metaData.getUrl(LOCALIZATION_PATH, LOCALIZATION_FILE_NAME);
            // execute blocks until the response comes, which is why the callable runs on the io
            // scheduler set below.
            Response<Map<String, String>> response = localizationApi.getLocalization(url).execute();
            // A non-2xx status and an empty body both become an IOException carrying the HTTP
            // code. For example, a 404 gives "Localization request failed with error code: 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Localization request failed with error code: " + response.code());
            }
            return response.body();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
