/*
 * Wraps the Facebook SDK's login state: a permission check on the current access token, login
 * through LoginManager when that check fails, logout, and building an APUser from the current
 * Profile. Results reach the caller through the given listeners rather than return values.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.model.APUser;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The user's Facebook login: its token, and the signed-in user's name and picture.
 */
public class FacebookUtil {

    /** True when the user is logged in with at least these permissions. */
    public static boolean isTokenValid(BasicFBPermissions permissions) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // With containsAll, extra granted permissions are fine; any missing required permission
        // makes the token invalid, and so does having no token.
        return token != null && token.getPermissions().containsAll(permissions.getPermissions());
    }

    /** Logs the user in through Facebook unless the token already has the type's permissions. */
    public static void updateTokenIfNeeded(Activity activity, APPermissionsType type, final FBAuthoriziationListener listener) {
        // Basic is the one permissions type.
        BasicFBPermissions permissions = BasicFBPermissions.getInstance();
        if (isTokenValid(permissions)) {
            // With a valid token the listener hears success at once, on the calling thread, and no
            // login is started.
            listener.onSuccess();
            return;
        }
        // Each outcome of the login is passed straight to the matching listener method.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions.getPermissions(), new FacebookCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                listener.onSuccess();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(Exception error) {
                listener.onError(error);
            }
        });
    }

    public static void clearToken() {
        LoginManager.getInstance().logOut();
    }

    /** The logged-in user's name and picture; without a login the listener hears of the failure. */
    public static void loadUserInfo(AsyncTaskListener<APUser> listener) {
        // onTaskStart always comes first, followed by exactly one of handleException or
        // onTaskComplete.
        listener.onTaskStart();
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            listener.handleException(new IllegalStateException("Not logged in to Facebook"));
            return;
        }
        // Gson maps these keys onto APUser fields by name; a key that no field matches is dropped.
        JsonObject user = new JsonObject();
        user.addProperty("id", profile.getId());
        user.addProperty("name", profile.getName());
        // The picture is requested at PICTURE_SIZE by PICTURE_SIZE, 200 by 200 pixels.
        user.addProperty("profile_picture_url", profile.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE).toString());
        listener.onTaskComplete(new Gson().fromJson(user, APUser.class));
    }

    private static final int PICTURE_SIZE = 200;
}
