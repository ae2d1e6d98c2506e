/*
 * Turns a deep-link Uri into an action plus a parameter map. parseData is the only factory and
 * always returns an object; its fields are public so handlers can replace them, as
 * UrlSchemeAtomHandler does with data.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A link of the app's scheme read for GenericURLSchemePolicy: its host as a special action (null
 * when the host names none), its query parameters, and the link itself.
 */
public class SpecialUrlScheme {

    public enum SpecialAction {
        nativeshare, audioPlaylist, plugin, youtube, present, audioPlayer, presentlayout;

        /** The action of that name, in any case; null for any other name. */
        public static SpecialAction fromName(String name) {
            // Case-insensitive match over the seven constants, so the host "AudioPlayer" gives
            // audioPlayer; a null or unknown host gives null.
            for (SpecialAction action : values()) {
                if (action.name().equalsIgnoreCase(name)) {
                    return action;
                }
            }
            return null;
        }
    }

    public SpecialAction action;
    public Map<String, String> data = new HashMap<>();
    public Uri originalUri;

    /** Never null: a link without a known action or parameters gives a null action and no data. */
    public static SpecialUrlScheme parseData(Uri uri) {
        SpecialUrlScheme scheme = new SpecialUrlScheme();
        scheme.originalUri = uri;
        if (uri != null) {
            scheme.action = SpecialAction.fromName(uri.getHost());
            // Opaque Uris have no query to read, and getQueryParameterNames throws on them, so
            // only hierarchical ones fill data.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    // getQueryParameter returns the first value of a repeated name, so a duplicate
                    // parameter keeps its first value.
                    scheme.data.put(name, uri.getQueryParameter(name));
                }
            }
        }
        return scheme;
    }
}
