/*
 * Resolves a presentlayout link's feed and hands it to AtomEntryHandler. loadAtomCategory fetches
 * the category on an IO thread and, on the main thread, passes its link to loadAtomFeed.
 * loadAtomFeed wraps the link's parameters in a scheme and opens the item_id entry in the
 * screenname screen. A failure at either step is logged and opens nothing.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.content.Context;

import com.calletro.app.APProperties;
import com.calletro.model.APCategory;
import com.calletro.util.APDebugUtil;
import com.calletro.util.APLogger;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;
import com.calletro.util.server.ConnectionManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presentlayout link's atom entry: the entry item_id of the feed (given, or the atom feed of
 * the category given), opened in the link's screen (screenname).
 */
public class UrlSchemeAtomHandler implements UrlSchemeAtomHandlerI {

    private static final String TAG = UrlSchemeAtomHandler.class.getSimpleName();

    /** The category comes from the content server; one whose content is no atom feed opens nothing. */
    @Override
    public void loadAtomCategory(Context context, Map<String, String> data, String categoryId) {
        // The blocking GET and the JSON parse run on Schedulers.io; observeOn moves the result to
        // the main thread, where the screen-opening path in AtomEntryHandler runs.
        Observable.fromCallable(() -> {
            String json = ConnectionManager.getGeneralClient().doGet(APDebugUtil.getServerUrl(APProperties.STARS_SERVER_TYPE)
                    + "categories/" + categoryId + ".json", null);
            // Only the "category" member of the response object is mapped to APCategory; a
            // response that is not a JSON object, or a request that throws, reaches the error
            // callback.
            return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get("category"), APCategory.class);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(category -> {
                    if (category.isAtomCategory()) {
                        loadAtomFeed(context, data, category.getLink_url());
                    } else {
                        APLogger.debug(TAG, "no atom feed in the category " + categoryId);
                    }
                }, error -> APLogger.debug(TAG, "could not load the category " + categoryId + ": " + error));
    }

    @Override
    public void loadAtomFeed(Context context, Map<String, String> data, String url) {
        SpecialUrlScheme scheme = new SpecialUrlScheme();
        // The scheme gets the link's own map, so its title parameter names the opened screen. A
        // missing item_id or screenname key gives null, and a null item_id makes the launch return
        // false without loading.
        scheme.data = data;
        new AtomEntryHandler().launchAtomEntryScreenWithScreenId(context, url, data.get(GenericURLSchemePolicy.DATA_SOURCE_ITEM_ID_KEY),
                scheme, data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY));
    }
}
