/*
 * Shows a survey page in a full-screen WebView, loaded from the launching intent's data URL. An
 * inner client keeps every navigation inside the view. When a URL ends in cancel, it sends a
 * frequency-cap request with completion set and closes the activity.
 */
package ad.nugg.android.UI;

import ad.nugg.android.tasks.FrequencyCapTask;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class NuggAdSurveyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL comes from the Intent data, as SurveyDialogs.showSurveyPrompt sets it; without a
        // URL there is nothing to show.
        String url = getIntent().getDataString();

        if (TextUtils.isEmpty(url)) {
            Log.d("Nugg.ad", "Survey url is empty");
            //Finish activity if there is no url
            finish();
            return;
        }
        WebView webView = createWebView();
        webView.loadUrl(url);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the WebView take all the vertical space of the layout.
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            0, 1.0F));
        setContentView(content);
    }

    protected void onSurveyCancelled() {
        new FrequencyCapTask(this, true).execute();
        finish();
    }

    protected WebView createWebView() {
        WebView webView = new WebView(this);
        webView.setWebViewClient(new SurveyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        return webView;
    }

    private class SurveyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only the ending of the URL is checked: both .../cancel and .../cancel/ match, but
            // .../cancel?x=1 is loaded like any other page.
            if (url.endsWith("cancel/") || url.endsWith("cancel")) {
                onSurveyCancelled();
                return false;
            }

            view.loadUrl(url);
            return true;
        }
    }
}
