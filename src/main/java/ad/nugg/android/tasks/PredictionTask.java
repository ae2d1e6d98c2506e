/*
 * Fetches a prediction for a placement on a background thread and reports the result through
 * PredictionCallback. It builds an rc URL with UrlBuilder, sends it with RequestSender and parses
 * the body as JSON. When the JSON holds a non-empty url, it also emits that url with the
 * advertising ID appended. Because the send blocks inside doInBackground, every callback method
 * runs on the worker thread, not the UI thread.
 */
package ad.nugg.android.tasks;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.AppConfig;
import ad.nugg.android.Config.UrlBuilder;
import ad.nugg.android.network.RequestSender;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionTask extends AsyncTask<Void, Void, Void> {

    public interface PredictionCallback {
        void onResponse(JSONObject responseObject);
        void onUrl(String url);
        void onError(Exception error);
    }

    private PredictionCallback callback;
    /**
     * Weak so the task never holds a finished activity; it is read again after the network call
     * because the context may be gone by then.
     */
    private WeakReference<Context> contextRef;
    private AppConfig config;
    private String placementId;

    @Override
    protected Void doInBackground(Void... params) {
        return requestPrediction(params);
    }

    public PredictionTask(Context context, String placementId, AppConfig config,
                          PredictionCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
        this.config = config;
        this.placementId = placementId;
    }

    protected Void requestPrediction(Void ... params) {

        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        UrlBuilder urlBuilder = new UrlBuilder(context, placementId, config);

        final String url;

        try {
            // Building the URL needs the advertising ID, so either of its two failures ends the
            // task here with onError and no request.
            url =  urlBuilder.buildRequestUrl("rc");

        } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {
            callback.onError(e);
            return null;

        } catch (GooglePlayServicesNotAvailableException e) {
            callback.onError(e);
            return null;
        }

        RequestSender sender = new RequestSender(new RequestSender.ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                try {
                    JSONObject object = new JSONObject(response.body().string());

                    Log.d("Nugg.ad", "API request was successful");

                    // A survey url produces onUrl, and the same object still reaches onResponse
                    // afterwards, so one answer can trigger both callbacks.
                    if (object.has("url")) {
                        String url = object.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            Context context = contextRef.get();
                            if (null != context) {

                                try {
                                    // The ID is joined with no separator, so the server's url must
                                    // already end in ? or &; for example, s?p=1& becomes
                                    // s?p=1&tok= followed by the ID.
                                    String httpUrl =  url+"tok="+
                                            AdvertisingIdConfig.getAdvertisingId(context);
                                    callback.onUrl(httpUrl);

                                } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {
                                    // An ID failure here reports onError, yet execution still
                                    // falls through to onResponse below.
                                    callback.onError(e);

                                } catch (GooglePlayServicesNotAvailableException e) {
                                    callback.onError(e);
                                }
                            }
                        }
                    }
                    // A response without a survey url carries the targeting as well.
                    object.remove("url");
                    callback.onResponse(object);
                } catch (JSONException | IOException e) {
                    Log.d("Nugg.ad", "Prediction request failed");
                    // Bodies that cannot be parsed and read errors end up here, and onResponse is
                    // not called for them.
                    callback.onError(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                Log.d("Nugg.ad", "API request failed");
                callback.onError(error);
            }
        });

        Log.d("Nugg.ad", "API request = " + url);
        sender.send(url);
        return null;
    }
}
