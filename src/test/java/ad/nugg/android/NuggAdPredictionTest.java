/*
 * Robolectric tests for the interest-prediction client, run against the local content server that
 * AppHost serves. The first test drives a full launch and checks three things: a prediction that
 * carries a survey url still targets the banner, it prompts the user, and each survey step is
 * reported as a counter request. The second test calls NuggAdPrediction directly with a recording
 * listener and walks through the disclaimer, denied, error and survey outcomes in that order. The
 * @After method restores the shared state the tests change.
 */
package ad.nugg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ad.nugg.android.Config.AppConfig;
import ad.nugg.android.Config.DisclaimerPrefs;
import ad.nugg.android.UI.NuggAdSurveyActivity;

import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.somdfpplugin.SomDfpPluginTest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import contentserver.ContentServer;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NuggAdPredictionTest {

    /**
     * Query fragment expected at the end of the service, counter and survey URLs. It is built from
     * the default advertising id, which the reset restores.
     */
    private static final String TOK = "tok=" + AdvertisingIdClient.DEFAULT_ADVERTISING_ID;

    /**
     * Undoes what the tests change: live activities, cached screen banners, advertising id
     * settings such as limited tracking, and the served data rewritten by serveChanged.
     */
    @After
    public void reset() throws Exception {
        AppHost.destroyActivities();
        AdCacheManager.setScreenBanners(new HashMap<>());
        AdvertisingIdClient.reset();
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
    }

    /**
     * True once any request the local server received has exactly this path and query.
     * String.valueOf turns a null URI into the text "null" instead of throwing.
     */
    private static boolean requested(String uri) {
        return AppHost.server().getRequests().stream().anyMatch(r -> String.valueOf(r.getRequestURI()).equals(uri));
    }

    /**
     * Reads the dialog's body through the standard android.R.id.message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aPredictionWithASurveyUrlAsksForTheSurvey() throws Exception {
        // Replaces the opening brace of the served rc response, so the JSON object gains a url
        // field ahead of its existing keys.
        AppHost.serveChanged("nuggad/rc", "{", "{\"url\": \"http://127.0.0.1:8765/nuggad/survey?\", ");
        Activity main = SomDfpPluginTest.main();
        // The banner still gets the prediction, without the url.
        assertEquals("sports,tech", SomDfpPluginTest.banner(main).getLastAdRequest().getCustomTargeting().getString("nuggad_segments"));
        // The url has to be kept out of the banner's targeting, not only placed next to the
        // segments.
        assertFalse(SomDfpPluginTest.banner(main).getLastAdRequest().getCustomTargeting().containsKey("url"));

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you take a short survey about your interests?", message(prompt));
        // Agreeing triggers the first counter request. settle waits for the condition to hold
        // rather than expecting the request at click time.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle(() -> requested("/nuggad/fc?counter=1&" + TOK)));

        Activity survey = AppHost.followStartedActivity();
        // The next started activity has to be the survey screen.
        assertTrue(survey instanceof NuggAdSurveyActivity);
        // The WebView is the first child of the content root's first child.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) survey.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The served url ends in a question mark, so appending the token gives the full address
        // that was loaded.
        assertEquals("http://127.0.0.1:8765/nuggad/survey?" + TOK, shadowOf(web).getLastLoadedUrl());
        // The survey's cancel page ends it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/nuggad/survey/cancel");
        assertTrue(survey.isFinishing());
        // Cancelling sends counter 99, which differs from the counter 1 sent on agreement.
        assertTrue(AppHost.settle(() -> requested("/nuggad/fc?counter=99&" + TOK)));
    }

    @Test
    public void theDisclaimerComesFirstAndFailuresReachTheListener() throws Exception {
        Activity main = SomDfpPluginTest.main();
        // Clearing the preferences removes any stored disclaimer approval, so the first loadAd has
        // to show the dialog.
        main.getSharedPreferences(AppConfig.PREFERENCES, 0).edit().clear().commit();
        // CopyOnWriteArrayList lets settle read the size while callbacks append from any thread.
        List<Object> results = new CopyOnWriteArrayList<>();
        // Each callback appends a distinct marker: the segments string, the exception, the word
        // denied, or the survey url. That lets the order of outcomes be checked by index.
        // onShowDisclaimerDialog returns false, which leaves the client to show its own dialog.
        NuggAdPrediction prediction = new NuggAdPrediction(new NuggAdPrediction.PredictionListener() {
            public void onResponse(JSONObject response) { results.add(response.optString("nuggad_segments")); }
            public void onError(Exception e) { results.add(e); }
            public void onPermissionDenied() { results.add("denied"); }
            public boolean onShowSurvey(String url) { results.add(url); return true; }
            public boolean onShowDisclaimerDialog() { return false; }
        });
        // The second argument is the service base path. The error case below swaps it for a path
        // that gives no prediction.
        AppConfig config = new AppConfig("host-app", "http://127.0.0.1:8765/nuggad", "1", "7");

        // The built-in disclaimer: Agree stores the approval and loads with the app's own nugg.ad ids.
        prediction.loadAd(config, main, "p", "t");
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Personalized ads use your advertising id to predict your interests. Do you agree?", message(disclaimer));
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One result means the Agree click produced a single callback.
        assertTrue(AppHost.settle(() -> results.size() == 1));
        assertEquals("sports,tech", results.get(0));
        assertTrue(DisclaimerPrefs.isDisclaimerApproved(main));
        // The two trailing loadAd arguments are joined by a comma into nuggtg, so "p" and "t"
        // become nuggtg=p,t.
        assertTrue(requested("/nuggad/rc?nuggn=1&nuggsid=calletro-demo&nuggtg=p,t&" + TOK));

        // Limited ad tracking, then a service that does not answer with a prediction.
        AdvertisingIdClient.setLimitAdTrackingEnabled(true);
        // The approval stored by the first call means no disclaimer blocks this load.
        prediction.loadAd(config, main, "p", "t");
        assertTrue(AppHost.settle(() -> results.size() == 2));
        assertEquals("denied", results.get(1));
        // Tracking is switched back first, so the next failure can only come from the service
        // path.
        AdvertisingIdClient.reset();
        prediction.loadAd(new AppConfig("host-app", "http://127.0.0.1:8765/none", "1", "7"), main, "p", "t");
        assertTrue(AppHost.settle(() -> results.size() == 3));
        assertTrue(results.get(2) instanceof Exception);

        // Loaded with no activity, a survey is still offered to the listener, which shows it itself.
        AppHost.serveChanged("nuggad/rc", "{", "{\"url\": \"http://127.0.0.1:8765/nuggad/survey?\", ");
        // The application context is passed instead of an activity, so no prompt can be shown here
        // and the survey url goes to the listener.
        prediction.loadAd(config, AppHost.app(), "p", "t");
        // This load adds two results. The first of them, at index 3, is the survey url with the
        // token appended.
        assertTrue(AppHost.settle(() -> results.size() == 5));
        assertEquals("http://127.0.0.1:8765/nuggad/survey?" + TOK, results.get(3));
    }
}
