// Stand-in for Twitter Kit's TwitterAuthClient: sign-in through Twitter (its app or web page),
// which can't be reached here. No user is signed in to Twitter, so authorize() fails as a
// cancelled sign-in, unless a test's own call signed one in (setSignedInUser); authorize() then
// hands over that user's session, whose token the Twitter API accepts. As from Twitter's page, the
// answer comes later, on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TwitterAuthClient {

    /** A signed-in user's OAuth access token and secret. */
    public static class TwitterSession {
        public final String token;
        public final String secret;

        public TwitterSession(String token, String secret) {
            this.token = token;
            this.secret = secret;
        }
    }

    public interface Callback {
        void success(TwitterSession session);

        void failure(Exception exception);
    }

    private static TwitterSession signedInUser;

    /** The user signed in to Twitter on the phone; null for none. */
    public static void setSignedInUser(TwitterSession session) {
        signedInUser = session;
    }

    public void authorize(Activity activity, Callback callback) {
        TwitterSession session = signedInUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session != null) {
                callback.success(session);
            } else {
                // The failure here is a plain Exception, while Twitter Kit reports a
                // TwitterException.
                callback.failure(new Exception("Twitter sign-in cancelled"));
            }
        });
    }
}
