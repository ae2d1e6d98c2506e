/*
 * Adds the profile_picture_url JSON field to the base id, name and images.
 */
package com.calletro.model;

import com.google.gson.annotations.SerializedName;

public class APUser extends APModel {

    @SerializedName("profile_picture_url")
    private String profilePictureUrl;

    public String getProfile_picture_url() {
        return profilePictureUrl;
    }
}
