// Stand-in for the Facebook SDK's Profile: the signed-in Facebook user's name and picture; none
// until a login (LoginManager) succeeds.
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String name;
    private final String pictureUrl;

    public Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Kept in memory only; the SDK's also caches it and notifies ProfileTracker.
     */
    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The picture at any size: here there is one picture. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(pictureUrl);
    }
}
