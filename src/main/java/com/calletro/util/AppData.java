/*
 * Serves app settings, the account and localization strings from static fields that restore fills
 * once per application context: first the bundled properties asset, then the account and
 * localization saved as JSON in private preferences. Every public accessor calls restore before
 * touching the fields, and getProperty lets an account extension override the bundled value.
 * persistAppData writes the current account and strings back, and isLoadingSequenceCached reports
 * whether that has happened.
 */
package com.calletro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's data: the loaded account, whose extensions override the settings shipped in
 * assets/app.properties, and the localization. persistAppData keeps them, so a later launch
 * without a connection can start from them (the cached loading sequence).
 */
public class AppData {

    private static final String PROPERTIES_ASSET = "app.properties";
    private static final String PREFERENCES = "app_data";
    private static final String ACCOUNT_KEY = "account";
    private static final String LOCALIZATION_KEY = "localization";

    /** The application whose data is held; a new one (a new process) restores its own. */
    private static Context restoredFor;
    /**
     * Loaded from the asset; it stays empty when the asset cannot be read.
     */
    private static Properties properties;
    private static APAccount account;
    private static Map<String, String> localizationStrings;

    private static Context getContext() {
        return CustomApplication.getAppContext();
    }

    private static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot load at the same time; each public accessor runs it
     * first, so callers need no setup call.
     */
    private static synchronized void restore() {
        // The comparison is by identity: the same application context returns at once, while a new
        // process, with a new context, reloads everything.
        if (restoredFor == getContext()) {
            return;
        }
        restoredFor = getContext();
        properties = new Properties();
        try (InputStream input = getContext().getAssets().open(PROPERTIES_ASSET)) {
            properties.load(input);
        } catch (IOException e) {
            APLogger.error("AppData", "no " + PROPERTIES_ASSET, e);
        }
        SharedPreferences preferences = getPreferences();
        String localizationJson = preferences.getString(LOCALIZATION_KEY, null);
        // An empty map when nothing was saved, so getLocalizationString returns null for unknown
        // keys instead of failing.
        localizationStrings = localizationJson != null
                ? SerializationUtils.<Map<String, String>>fromJson(localizationJson, new TypeToken<HashMap<String, String>>() {}.getType())
                : new HashMap<String, String>();
        String accountJson = preferences.getString(ACCOUNT_KEY, null);
        // Null until some launch has persisted an account.
        account = accountJson != null ? SerializationUtils.fromJson(accountJson, APAccount.class) : null;
    }

    public static String getProperty(String key) {
        restore();
        Object value = getAPExtension(key);
        // An extension wins over the bundled property and is turned into text, so a Boolean true
        // extension reads as the string true.
        return value != null ? String.valueOf(value) : properties.getProperty(key);
    }

    private static boolean isPropertyTrue(String key) {
        return StringUtil.booleanValue(getProperty(key));
    }

    public static APAccount getAPAccount() {
        restore();
        return account;
    }

    public static void setAPAccount(APAccount apAccount) {
        // Restoring before the assignment matters: otherwise a later first restore would replace
        // the new account with the persisted one.
        restore();
        account = apAccount;
    }

    public static Object getAPExtension(String key) {
        APAccount apAccount = getAPAccount();
        // Null when there is no account or the account has no such extension.
        return apAccount != null ? apAccount.getExtension(key) : null;
    }

    public static void setLocalizationStrings(Map<String, String> strings) {
        restore();
        localizationStrings = strings;
    }

    public static String getLocalizationString(String key) {
        restore();
        return localizationStrings.get(key);
    }

    public static boolean isZappPipesEnabled() {
        return isPropertyTrue(APProperties.ZAPP_PIPES_ENABLED);
    }

    public static boolean isLegacyApp() {
        return isPropertyTrue(APProperties.LEGACY_APP);
    }

    public static boolean isUIBuilder() {
        return isPropertyTrue(APProperties.ZAPP_UIBUILDER_USED);
    }

    public static boolean isUiBuilderRootApiEnabled() {
        return isPropertyTrue(APProperties.ZAPP_UIBUILDER_ROOT_API_USED);
    }

    public static boolean isUiBuilderNavBarApiUsed() {
        return isPropertyTrue(APProperties.ZAPP_UIBUILDER_NAVIGATION_BAR_API_USED);
    }

    public static boolean isRTL() {
        return isPropertyTrue(APProperties.IS_RTL);
    }

    public static String getFacebookAppId() {
        return getProperty(APProperties.FACEBOOK_ID_KEY);
    }

    /**
     * True once a launch has loaded and persisted the account.
     */
    public static boolean isLoadingSequenceCached() {
        // Checks the preferences directly, without restoring; the key is written only by
        // persistAppData, and only with a non-null account.
        return getPreferences().contains(ACCOUNT_KEY);
    }

    public static void persistAppData(Context context) {
        restore();
        // Without an account nothing is written, so the cached state of an earlier launch stays.
        if (account == null) {
            return;
        }
        // apply writes asynchronously; the account and strings are saved together in one edit.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ACCOUNT_KEY, SerializationUtils.toJson(account))
                .putString(LOCALIZATION_KEY, SerializationUtils.toJson(localizationStrings))
                .apply();
    }
}
