/*
 * Has the single value Basic, the set that BasicFBPermissions describes.
 */
package com.calletro.util.facebook.permissions;

/**
 * The sets of Facebook permissions the app asks for.
 */
public enum APPermissionsType {
    Basic
}
