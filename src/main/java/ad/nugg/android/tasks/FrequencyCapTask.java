/*
 * Reports to the server, in the background, that a survey prompt was answered or a survey was
 * cancelled. It builds an fc URL through UrlBuilder with a counter parameter and sends it without
 * reading the reply. If advertising-ID consent is missing or Play services are unavailable, it
 * only logs.
 */
package ad.nugg.android.tasks;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.AppConfig;
import ad.nugg.android.Config.UrlBuilder;
import ad.nugg.android.network.RequestSender;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.lang.ref.WeakReference;

public class FrequencyCapTask extends AsyncTask<Void, Void, Void> {

    private Boolean completion;
    /**
     * Held weakly so that a queued task does not keep a finished activity alive; if the context
     * has been collected, the request is skipped.
     */
    private WeakReference<Context> contextRef;

    @Override
    protected Void doInBackground(Void... params) {
        return requestFrequencyCap(params);
    }

    public FrequencyCapTask(Context context, Boolean completion) {
        this.completion = completion;
        contextRef = new WeakReference<>(context);
    }

    protected Void requestFrequencyCap(Void ... params) {

        Context context = contextRef.get();

        if (context == null) {
            return null;
        }

        Log.d("Nugg.ad", "Do FC request with completion = " + completion);

        // Build completions
        Integer surveyCompleted = completion ?  99 : 1;

        UrlBuilder urlBuilder = new UrlBuilder(context, null, new AppConfig(context));
        try {
            String fcUrl = urlBuilder.buildUrl("fc", "counter=" + surveyCompleted);

            Log.d("Nugg.ad", "FC Url = " + fcUrl);
            new RequestSender(null).send(fcUrl);

        } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {
            Log.e("Nugg.ad", "Interest based ads are not enabled");

        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("Nugg.ad", "Play services are not available");
        }

        return null;
    }
}
