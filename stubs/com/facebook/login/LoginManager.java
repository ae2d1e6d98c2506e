// Stand-in for the Facebook SDK's LoginManager: login through Facebook (its app or web page), which
// can't be reached here. No user is signed in to Facebook, so a login is cancelled, unless a test's
// own call signed one in (setSignedInUser); a login then grants the permissions asked for. As from
// Facebook's page, the answer comes later, on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static Profile signedInUser;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The user signed in to Facebook on the phone; null for none. */
    public static void setSignedInUser(Profile user) {
        signedInUser = user;
    }

    /**
     * Takes the callback itself and passes it the token; in the SDK the callback is registered
     * through registerCallback and gets a LoginResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions, FacebookCallback<AccessToken> callback) {
        Profile user = signedInUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken("token-" + user.getId(), new HashSet<>(permissions));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(user);
            callback.onSuccess(token);
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
