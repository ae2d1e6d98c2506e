/*
 * Turns content-server JSON into navigation menu items. A parent request resolves its ui tag to a
 * collection id, and a category item loads its own children. Both paths share one routine that
 * fetches, parses and reports to a Listener. Each call starts its own background load, and exactly
 * one callback arrives, on the main thread. Nothing is cached, so repeated calls fetch again.
 */
package com.calletro.zapproot;

import com.calletro.app.APProperties;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads navigation items from the app's collections on the content server. A ui tag is the
 * AppData key whose value is a collection id: {"collection": {"categories": [...],
 * "collections": [...]}} gives one item per category, then per collection, in that order. A
 * category item's children are the category's own children ({"category": {"children": [...]}}),
 * loaded when asked for. Results come on the main thread.
 */
public class NavigationDataLoader {

    private static final String COLLECTIONS_PATH = "collections/";
    private static final String CATEGORIES_PATH = "categories/";
    /** The category's menu layout, as NavigationMenuItem.MenuUITag names it. */
    private static final String UI_TAG_KEY = "ui_tag";

    /**
     * One collection to load: its ui tag, and the tag its result is reported under.
     */
    public static class ParentRequest {
        public final String uiTag;
        public final String dataTag;

        public ParentRequest(String uiTag, String dataTag) {
            this.uiTag = uiTag;
            this.dataTag = dataTag;
        }
    }

    public interface Listener {
        void onNavigationMenuItemsLoaded(List<NavigationMenuItem> navigationMenuItems);

        void onNavigationMenuItemsLoadingFailed(Exception e);
    }

    public void loadNavigationMenuItems(ParentRequest request, Listener listener) {
        String collectionId = AppData.getProperty(request.uiTag);
        // A missing or empty property fails at once, on the calling thread, with no network
        // request.
        if (StringUtil.isEmpty(collectionId)) {
            listener.onNavigationMenuItemsLoadingFailed(new Exception("No collection for the ui tag " + request.uiTag));
            return;
        }
        // For collection id "42" this loads collections/42.json and reads collection.categories
        // and collection.collections.
        load(COLLECTIONS_PATH + collectionId + ".json", "collection", "categories", listener);
    }

    /**
     * Items that are no category have no children to load: they get an empty list.
     */
    public void loadChildNavigationMenuItems(NavigationMenuItem parent, Listener listener) {
        // The empty list is reported synchronously on the caller's thread, unlike loaded lists,
        // which arrive later on the main thread.
        if (!parent.isAPCategory()) {
            listener.onNavigationMenuItemsLoaded(new ArrayList<>());
            return;
        }
        // A category's nested categories are read from "children" in place of "categories".
        // "collections" is read under the same root in both cases.
        load(CATEGORIES_PATH + parent.getCategory().getId() + ".json", "category", "children", listener);
    }

    private void load(String path, String rootKey, String categoriesKey, Listener listener) {
        Observable.fromCallable(() -> {
            // The request blocks, which is why the callable runs on the io scheduler below.
            String json = ConnectionManager.getGeneralClient().doGet(APDebugUtil.getServerUrl(APProperties.STARS_SERVER_TYPE) + path, null);
            // A response that is not a JSON object, or that lacks the root object, throws inside
            // the callable. The error handler then reports that as a loading failure.
            JsonObject model = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(rootKey);
            List<NavigationMenuItem> items = new ArrayList<>();
            Gson gson = new Gson();
            for (JsonElement element : array(model, categoriesKey)) {
                JsonObject category = element.getAsJsonObject();
                // The ui tag is read from the raw JSON object, apart from the Gson mapping. A
                // missing key gives null.
                String layout = category.has(UI_TAG_KEY) ? category.get(UI_TAG_KEY).getAsString() : null;
                // items.size() before the add is the running index across both loops. Two
                // categories and one collection get 0, 1 and 2.
                items.add(new NavigationMenuItem(gson.fromJson(category, APCategory.class), items.size(), layout));
            }
            for (JsonElement element : array(model, "collections")) {
                items.add(new NavigationMenuItem(gson.fromJson(element, APCollection.class), items.size()));
            }
            return items;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onNavigationMenuItemsLoaded, error -> listener.onNavigationMenuItemsLoadingFailed(new Exception(error)));
    }

    private static JsonArray array(JsonObject model, String key) {
        // A missing array counts as empty, so a response with only categories or only collections
        // still loads.
        return model.has(key) ? model.getAsJsonArray(key) : new JsonArray();
    }
}
