/*
 * Parses and dispatches links of the app's scheme. parseData checks the prefix from the app's
 * properties, takes the host as the action and the query as data, and matches the host to an item
 * type. handleUrlSchemeData picks one route per link, asks the static policy to open it, and then
 * fires URL_SCHEME_HANDLED_EVENT on the shared broker. The policy is global, so setUrlSchemePolicy
 * has to run before links arrive.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.calletro.app.APProperties;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Links of the app's URL scheme ({url_scheme_prefix}://{action}?{params}): an item to open
 * (feed, channel, VOD, category, a web page: web?url=..&external=..&show_navigation=..&title=..)
 * or a special action that the registered policy handles.
 */
public class UrlSchemeUtil {

    /** Fired with the link's item type once a link has been handled by opening a screen. */
    public static final int URL_SCHEME_HANDLED_EVENT = 268435482;

    /**
     * Read for every handled link; until setUrlSchemePolicy replaces it, the default policy
     * answers.
     */
    private static DefaultUrlSchemePolicy policy = new DefaultUrlSchemePolicy();

    /**
     * Filled by parseData; a parameter the link lacks leaves its field at null, false or 0, and
     * data starts empty for a link without a query.
     */
    public static class UrlScheme {

        /**
         * parseData matches the host to these names ignoring case, so "vod" and "VOD" both give
         * Vod; a host that matches none leaves itemType null.
         */
        public enum ItemType { Feed, Channel, Vod, Category, Web }

        public enum Action { PlayAll }

        public Uri uri;
        /** The link's host: an item type or a special action. */
        public String action;
        public ItemType itemType;
        public String itemId;
        public String itemExternalID;
        public boolean isSnippestMode;
        public long startPosition;
        public long endPosition;
        public Map<String, String> data = new HashMap<>();
    }

    public static void setUrlSchemePolicy(DefaultUrlSchemePolicy urlSchemePolicy) {
        policy = urlSchemePolicy;
    }

    public static boolean isUrlScheme(String url) {
        String prefix = AppData.getProperty(APProperties.URL_SCHEME_PREFIX);
        return url != null && StringUtil.isNotEmpty(prefix) && url.startsWith(prefix + "://");
    }

    public static boolean isSupportedScheme(String url) {
        return isUrlScheme(url);
    }

    public static Uri getUrlSchemeData(Intent intent) {
        return intent != null ? intent.getData() : null;
    }

    /**
     * Null for anything but a link of the app's scheme.
     */
    public static UrlScheme parseData(Uri uri) {
        if (uri == null || !isUrlScheme(uri.toString())) {
            return null;
        }
        UrlScheme urlScheme = new UrlScheme();
        urlScheme.uri = uri;
        urlScheme.action = uri.getHost();
        for (String name : uri.getQueryParameterNames()) {
            urlScheme.data.put(name, uri.getQueryParameter(name));
        }
        for (UrlScheme.ItemType itemType : UrlScheme.ItemType.values()) {
            if (itemType.name().equalsIgnoreCase(urlScheme.action)) {
                urlScheme.itemType = itemType;
            }
        }
        urlScheme.itemId = urlScheme.data.get("item_id");
        urlScheme.itemExternalID = urlScheme.data.get("external_id");
        urlScheme.isSnippestMode = StringUtil.booleanValue(urlScheme.data.get("snippet"));
        urlScheme.startPosition = parseLong(urlScheme.data.get("start"));
        urlScheme.endPosition = parseLong(urlScheme.data.get("end"));
        return urlScheme;
    }

    private static long parseLong(String value) {
        try {
            // Absent or malformed text gives 0 instead of an exception: "12" gives 12, and "12s"
            // gives 0.
            return value != null ? Long.parseLong(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Handles a link; true when it was taken. A feed link, and a link that opened a screen, fire
     * URL_SCHEME_HANDLED_EVENT; a player reports through its activity result instead.
     */
    public static boolean handleUrlSchemeData(Activity activity, UrlScheme urlScheme, boolean isFromIntro) {
        if (urlScheme == null) {
            return false;
        }
        boolean handled;
        boolean opensPlayer = false;
        // Order matters: a feed link counts as handled before the policy is asked anything, and
        // the special check comes before the item types, so a policy can take over a link whose
        // host is a known type.
        if (urlScheme.itemType == UrlScheme.ItemType.Feed) {
            handled = true;
        } else if (policy.isSpecialUrlScheme(urlScheme.uri.toString())) {
            handled = policy.handleSpecialScheme(activity, urlScheme.uri.toString());
        } else if (urlScheme.itemType == UrlScheme.ItemType.Channel || urlScheme.itemType == UrlScheme.ItemType.Vod) {
            // opensPlayer is set even when launchPlayer returns false; its only use is to keep the
            // handled event from firing for this route.
            handled = policy.launchPlayer(activity, urlScheme, true);
            opensPlayer = true;
        } else if (urlScheme.itemType == UrlScheme.ItemType.Category) {
            handled = policy.launchCategory(activity, urlScheme);
        } else if (urlScheme.itemType == UrlScheme.ItemType.Web && StringUtil.isNotEmpty(urlScheme.data.get("url"))) {
            policy.launchWebViewActivity(activity, urlScheme.data.get("url"), StringUtil.booleanValue(urlScheme.data.get("external")),
                    StringUtil.booleanValue(urlScheme.data.get("show_navigation")), urlScheme.data.get("title"));
            handled = true;
        } else {
            handled = false;
        }
        if (handled && !opensPlayer) {
            // For example, a category link the policy opens fires Category, and a feed link fires
            // Feed. A special link fires its itemType, which is null when its host names no type.
            APMessageBroker.getInstance().fireNotificationsByType(URL_SCHEME_HANDLED_EVENT, urlScheme.itemType);
        }
        return handled;
    }

    /**
     * Opens a link of the app's scheme from inside the app.
     */
    public static boolean handleInternalUrlScheme(Context context, String url) {
        // A context that is not an Activity gives false without parsing the url; a url outside the
        // app's scheme parses to null, which handleUrlSchemeData turns into false.
        return context instanceof Activity && handleUrlSchemeData((Activity) context, parseData(Uri.parse(url)), false);
    }

    public static Dialog showNoFeedActiveDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("no_feed_active_message"))
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
