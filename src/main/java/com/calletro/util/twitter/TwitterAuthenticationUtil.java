/*
 * Keeps the Twitter login in PreferenceUtil and builds a client from it. logIn runs the SDK's
 * authorize and, on success, stores token and secret under TOKEN and TOKEN_SECRET before calling
 * the listener. getServiceInstance combines those stored values with the consumer key and secret
 * from the app's properties, so it needs a completed logIn first. TwitterUtil reads and clears the
 * same keys.
 */
package com.calletro.util.twitter;

import android.app.Activity;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The user's Twitter login, kept in the app's preferences, and the Twitter API client signed in
 * with it. The app's settings give its API keys.
 */
public class TwitterAuthenticationUtil {

    public static final String TOKEN = "twitter_token";
    public static final String TOKEN_SECRET = "twitter_token_secret";

    public interface TwitterLoginListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public static void logIn(Activity activity, final TwitterLoginListener listener) {
        new TwitterAuthClient().authorize(activity, new TwitterAuthClient.Callback() {
            @Override
            public void success(TwitterAuthClient.TwitterSession session) {
                PreferenceUtil.getInstance().setStringPref(TOKEN, session.token);
                // Both values are stored before onSuccess, so the listener can call
                // getServiceInstance right away.
                PreferenceUtil.getInstance().setStringPref(TOKEN_SECRET, session.secret);
                listener.onSuccess();
            }

            @Override
            public void failure(Exception exception) {
                // A failure passes no detail to the listener and leaves any earlier stored login
                // in place.
                listener.onError();
            }
        });
    }

    public static Twitter getServiceInstance() {
        // Each call builds a new client from the values stored at that moment.
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(AppData.getProperty(APProperties.TWITTER_CONSUMER_KEY),
                AppData.getProperty(APProperties.TWITTER_CONSUMER_SECRET));
        twitter.setOAuthAccessToken(new AccessToken(PreferenceUtil.getInstance().getStringPref(TOKEN, null),
                PreferenceUtil.getInstance().getStringPref(TOKEN_SECRET, null)));
        return twitter;
    }
}
