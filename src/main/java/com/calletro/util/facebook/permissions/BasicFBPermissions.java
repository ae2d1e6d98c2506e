/*
 * One shared instance hands out the permission names. Each call builds a new fixed-size list, so
 * callers cannot add to it or remove from it.
 */
package com.calletro.util.facebook.permissions;

import java.util.Arrays;
import java.util.List;

/**
 * The Basic permissions: the user's public profile (name and picture).
 */
public class BasicFBPermissions {

    private static final BasicFBPermissions instance = new BasicFBPermissions();

    public static BasicFBPermissions getInstance() {
        return instance;
    }

    public List<String> getPermissions() {
        return Arrays.asList("public_profile");
    }
}
