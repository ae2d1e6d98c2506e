/*
 * Requests an ad for a placement and sends the outcome to a host-supplied AdListener. Before any
 * network work, checkDisclaimerAndLoad makes sure the disclaimer was approved, either by the
 * host's own dialog or by the built-in SurveyDialogs one. It then runs a PredictionTask whose
 * callbacks pass results, survey URLs and errors back to the listener. When the Context is an
 * Activity, these are posted to its UI thread.
 */
package ad.nugg.android;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.AppConfig;
import ad.nugg.android.Config.DisclaimerPrefs;
import ad.nugg.android.UI.SurveyDialogs;
import ad.nugg.android.tasks.PredictionTask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AdRequester {
    /**
     * Callbacks through which the host sees results and can take over the built-in dialogs; each
     * boolean method returns true when the host handled the UI itself.
     */
    public interface AdListener {
        void onResponse(JSONObject response);
        void onError(Exception e);
        void onPermissionDenied();
        boolean onShowSurvey(String url);
        boolean onShowDisclaimerDialog();
    }

    private AdListener listener;

    public AdRequester(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Joins placement and targeting with a comma, so "home" and "sports" become "home,sports"; a
     * null targeting yields "home,null" by Java string concatenation.
     */
    public void loadAd(AppConfig appConfig, Context context, String placementId, String targeting) {
        String candidate = placementId+","+targeting;

        checkDisclaimerAndLoad(context, candidate, appConfig);
    }

    /**
     * Re-entry point after the built-in disclaimer is accepted; it builds a fresh AppConfig from
     * string resources, not the one given to loadAd.
     */
    private void loadAdWithDefaults(final Context context, String placementId) {
        AppConfig appConfig = new AppConfig(context);
        checkDisclaimerAndLoad(context, placementId, appConfig);
    }

    /**
     * Gatekeeper for every load: no PredictionTask starts until the stored approval flag is set or
     * about to be set.
     */
    private void checkDisclaimerAndLoad(final Context context, final String placementId, final AppConfig appConfig) {
        boolean approved = DisclaimerPrefs.isDisclaimerApproved(context);
        if (!approved) {
            // True means the host showed its own disclaimer and accepted it, so approval is
            // persisted here and loading continues in the same call.
            Boolean disclaimerShownInterface = listener.onShowDisclaimerDialog();
            if (disclaimerShownInterface) {
                if (context == null) {
                    return;
                }
                DisclaimerPrefs.setDisclaimerApproved(context);
            } else {
                // The built-in dialog is asynchronous, so this call returns and loading resumes
                // only from the callback, and only if the user agreed.
                SurveyDialogs.showDisclaimer(context, new SurveyDialogs.DisclaimerCallback() {
                    @Override
                    public void onResult(Boolean result) {
                        Log.d("Nugg.ad", "Disclaimer was shown and the user selected: " + result);

                        if (result) {
                            loadAdWithDefaults(context, placementId);
                        }
                    }
                });
                return;
            }
        }
        if (context != null) {
            new PredictionTask(context, placementId, appConfig, new PredictionTask.PredictionCallback() {
                @Override
                public void onResponse(final JSONObject response) {
                    // Posting to the Activity's UI thread lets listeners touch views; for other
                    // contexts the callback runs on whatever thread PredictionTask invokes it
                    // from.
                    if (context instanceof Activity) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            public void run() {
                                listener.onResponse(response);
                            }
                        });
                    } else {
                        listener.onResponse(response);
                    }
                }

                @Override
                public void onUrl(final String url) {
                    if (context == null) {
                        return;
                    }

                    if (listener != null) {
                        if (context instanceof Activity) {
                            final Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The host can claim the survey URL by returning true;
                                    // otherwise the default survey prompt is shown.
                                    if (!listener.onShowSurvey(url)) {
                                        SurveyDialogs.showSurveyPrompt(activity, url);
                                    }
                                }
                            });
                        } else if (!listener.onShowSurvey(url)) {
                            SurveyDialogs.showSurveyPrompt(context, url);
                        }
                    } else {
                        // With no listener, the default prompt is always used.
                        SurveyDialogs.showSurveyPrompt(context, url);
                    }
                }

                @Override
                public void onError(final Exception e) {
                    Log.d("Nugg.ad", "Fail");

                    // Compared by exact class, so a subclass of InterestBasedAdsDisabledException
                    // is treated as an ordinary error.
                    if (e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class) {
                        Log.d("Nugg.ad","NOTE: DISABLED INTEREST");
                    }

                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Limited ad tracking reaches the host as onPermissionDenied
                                    // instead of onError.
                                    if (e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class) {
                                        listener.onPermissionDenied();
                                    } else {
                                        listener.onError(e);
                                    }
                                }
                            });
                        } else {
                            if (e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class) {
                                listener.onPermissionDenied();
                            } else {
                                listener.onError(e);
                            }
                        }
                    }
                }
            }).execute();
        }
    }
}
