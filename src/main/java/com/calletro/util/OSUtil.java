/*
 * Answers questions about the device and the app through the application context: resource ids
 * looked up by name and type, screen size and density, device identity and app version. It also
 * launches a browser or a mail app. All resource lookups go through getIdentifier against the
 * app's own package.
 */
package com.calletro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;

import com.calletro.app.CustomApplication;

/**
 * Device facts and lookups of the app's resources by name.
 */
public class OSUtil {

    /** An id that many devices of one old release share, so it identifies nobody. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    public static Context getContext() {
        return CustomApplication.getAppContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    private static int getIdentifier(String name, String type) {
        // Resources.getIdentifier returns 0 for a name with no resource of that type, so callers
        // test for a positive id.
        return getContext().getResources().getIdentifier(name, type, getPackageName());
    }

    public static int getLayoutResourceIdentifier(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getResourceId(String name) {
        return getIdentifier(name, "id");
    }

    /** 0 when the app has no such raw resource. */
    public static int getRawResourceIdentifier(String name) {
        return getIdentifier(name, "raw");
    }

    public static int getDrawableResourceIdentifier(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorResourceIdentifier(String name) {
        return getIdentifier(name, "color");
    }

    public static int getStringResourceIdentifier(String name) {
        return getIdentifier(name, "string");
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static boolean isTablet() {
        return isTablet(getContext());
    }

    public static boolean isTablet(Context context) {
        // A smallest width of 600dp or more counts as a tablet, whatever the orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTv() {
        // Leanback is the feature Android TV devices declare.
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static boolean isLargeScreen(Context context) {
        return hasScreenSize(context, Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static boolean isXLargeScreen(Context context) {
        return hasScreenSize(context, Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    private static boolean hasScreenSize(Context context, int size) {
        // Masking keeps only the size bits, and the equality test means an xlarge screen is not
        // reported as large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == size;
    }

    public static float getScreenDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int convertDPToPixels(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 10dp gives 15, and 3dp gives 4.5, rounded
        // to 5.
        return Math.round(dp * getScreenDensity());
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAndroidIdValid(String androidId) {
        // Rejects an empty id and the known shared value.
        return StringUtil.isNotEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId);
    }

    public static String getAppVersion(Context context) {
        try {
            // Gives an empty string when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void launchBrowswer(Context context, String url) {
        try {
            // NEW_TASK allows starting from a non-activity context such as the application's; a
            // missing browser is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            APLogger.error("OSUtil", "no browser for " + url, e);
        }
    }

    public static void launchSupportMail(Context context, String address, String subject, String body) {
        // SENDTO with a mailto URI limits the choice to mail apps. Without FLAG_ACTIVITY_NEW_TASK,
        // the context given should be an activity.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            APLogger.error("OSUtil", "no mail app for " + address, e);
        }
    }
}
