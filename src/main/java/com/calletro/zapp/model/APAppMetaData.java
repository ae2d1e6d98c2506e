/*
 * Builds file URLs on the zapp server for one app version. The account id is read from AppData on
 * every call, so a change to it shows up in later URLs.
 */
package com.calletro.zapp.model;

import com.calletro.app.APProperties;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * The app version whose files the app's (zapp) server holds for the app's account.
 */
public class APAppMetaData {

    private final String version;

    public APAppMetaData(String version) {
        this.version = version;
    }

    /**
     * The URL of this app version's file under path.
     */
    public String getUrl(String path, String file) {
        return buildUrl(path, version, file);
    }

    /**
     * {zapp server}{path}/{account id}/{version}/{file}, or null when the app has no account id
     * or the version is missing.
     */
    public static String buildUrl(String path, String version, String file) {
        String accountId = AppData.getProperty(APProperties.ACCOUNT_ID_KEY);
        // An empty account id or version gives null rather than a URL with an empty segment.
        if (StringUtil.isEmpty(accountId) || StringUtil.isEmpty(version)) {
            return null;
        }
        // With path "localizations", account "a1", version "2.0" and file "localization.json", the
        // result is the server URL followed by "localizations/a1/2.0/localization.json". No slash
        // is added between the server URL and the path.
        return APDebugUtil.getServerUrl(APProperties.ZAPP_SERVER_TYPE) + path + "/" + accountId + "/" + version + "/" + file;
    }
}
