/*
 * Shows a URL in a WebView, reusing GenericSetFragmentActivity. The launch puts the title, the URL
 * and the navigation flag in the intent. createFragment is overridden to build a WebFragment with
 * the URL in its arguments, instead of running a generator. onCreate hides the top bar when
 * navigation is off.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page in the app, under the title given; without navigation the toolbar is hidden.
 */
public class GenericWebFragmentActivity extends GenericSetFragmentActivity {

    static final String URL = "url";
    static final String SHOW_NAVIGATION = "show_navigation";

    public static void launchGenericWebFragmentActivity(Context context, String title, String url, boolean showNavigation) {
        context.startActivity(new Intent(context, GenericWebFragmentActivity.class).putExtra(TITLE, title)
                .putExtra(URL, url).putExtra(SHOW_NAVIGATION, showNavigation));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true, so an intent without it keeps the toolbar. Hiding here sets
        // topBarHidden before the options menu is made.
        if (!getIntent().getBooleanExtra(SHOW_NAVIGATION, true)) {
            hideTopBar();
        }
    }

    @Override
    protected Fragment createFragment() {
        Bundle arguments = new Bundle();
        // The URL goes into the fragment's arguments, which the fragment manager keeps, so a
        // restored WebFragment can still load it.
        arguments.putString(URL, getIntent().getStringExtra(URL));
        Fragment fragment = new WebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The page, whose links open in the same view. */
    public static class WebFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
            // With the default WebViewClient set, links load in this view instead of being handed
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getArguments().getString(URL));
            return webView;
        }
    }
}
