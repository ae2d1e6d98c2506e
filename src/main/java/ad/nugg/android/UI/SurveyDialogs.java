/*
 * Builds the SDK's two dialogs: a disclaimer that reports its outcome to a callback, and a survey
 * invitation. Accepting the disclaimer stores approval through DisclaimerPrefs. Answering the
 * invitation either way sends a frequency-cap request with completion false, and a yes also
 * launches NuggAdSurveyActivity with the survey URL as intent data. A static flag shared by both
 * disclaimer listeners stops a second disclaimer from stacking on an open one.
 */
package ad.nugg.android.UI;

import ad.nugg.android.Config.DisclaimerPrefs;
import ad.nugg.android.tasks.FrequencyCapTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ad.nugg.android.ResourceIds;

public class SurveyDialogs {

    /**
     * True while a disclaimer is on screen; it is set before show and cleared by the agree and
     * cancel listeners, and it is shared across all contexts.
     */
    private static boolean disclaimerShown;

    public  interface DisclaimerCallback {
        void onResult(Boolean approved);
    }

    public static void showDisclaimer(final Context context, final DisclaimerCallback callback) {
        // A second call while a disclaimer is open returns at once and never invokes its callback.
        if (disclaimerShown) {
            return;
        }

        disclaimerShown = true;

        AlertDialog.Builder disclaimerAlert =  new AlertDialog.Builder(context);
        disclaimerAlert.setTitle(ResourceIds.StringIds.nuggad_disclaimer_title);
        disclaimerAlert.setMessage(ResourceIds.StringIds.nuggad_disclaimer_message);

        disclaimerAlert.setPositiveButton(ResourceIds.StringIds.nuggad_agree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Approval is stored before the callback runs, so code that reacts to true already
                // sees it saved.
                DisclaimerPrefs.setDisclaimerApproved(context);

                disclaimerShown = false;
                // Callback
                callback.onResult(true);
            }
        });

        disclaimerAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Callback
                callback.onResult(false);
                disclaimerShown = false;
            }
        });
        disclaimerAlert.show();
    }

    public static void showSurveyPrompt(final Context context, final String url) {
        // runOnUiThread needs an Activity; with any other context this only logs and no prompt
        // appears.
        if (context instanceof Activity)  {

            ((Activity) context).runOnUiThread(new Runnable() {

                public void run() {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(ResourceIds.StringIds.nuggad_survey_alert_title);
                    alert.setMessage(ResourceIds.StringIds.nuggad_survey_alert_message);

                    alert.setPositiveButton(ResourceIds.StringIds.nuggad_survey_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The request is sent before the survey opens, so it is counted even
                            // if the launch below fails.
                            new FrequencyCapTask(context, false).execute();

                            try {
                                Intent surveyIntent = new Intent(context, NuggAdSurveyActivity.class);
                                surveyIntent.setData(Uri.parse(url));
                                context.startActivity(surveyIntent);
                            } catch(ActivityNotFoundException e){
                                // The activity has to be declared in the host app's manifest; if
                                // it is not, the failed launch is only logged.
                                Log.d("Nugg.ad", "Is ad.nugg.android.NuggAdSurveyActivity missing from your AndroidManifest.xml");
                            }
                        }
                    });

                    alert.setNegativeButton(ResourceIds.StringIds.nuggad_survey_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            new FrequencyCapTask(context, false).execute();
                        }
                    });
                    alert.show();
                }
            });


        }else{
            Log.d("Nugg.ad", "Attempted to present dialogue from background thread." );
        }
    }
}
