/*
 * Declares two ways to open atom content from a link, by category id or by feed URL, and holds no
 * logic of its own.
 */
package com.calletro.util.UrlScheme;

import android.content.Context;

import java.util.Map;

/**
 * Opens the atom content a link names: through a category whose content is an atom feed, or
 * through the feed itself; data is the link's parameters.
 */
public interface UrlSchemeAtomHandlerI {

    void loadAtomCategory(Context context, Map<String, String> data, String categoryId);

    void loadAtomFeed(Context context, Map<String, String> data, String url);
}
