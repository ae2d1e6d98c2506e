/*
 * Reads the user's favorites from a JSON preference and turns them into playable items.
 * getFavorites deserializes the stored list with Gson, and getFavoritesPlayableArray walks that
 * list, unwrapping each holder's model into something a player can take.
 */
package com.calletro.util;

import com.calletro.app.APProperties;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorites: image holders kept, as a JSON list, in the favorites list preference; each
 * holds its favorite model under "model_key".
 */
public class FavoritesClientUtil {

    private static final String MODEL_KEY = "model_key";

    /** The favorites in their order; empty when there are none. */
    public static ArrayList<ImageLoader.ImageHolder> getFavorites() {
        String json = PreferenceUtil.getInstance().getStringPref(APProperties.FAVORITES_LIST_KEY, null);
        ArrayList<ImageLoader.ImageHolder> favorites = json != null
                ? SerializationUtils.fromJson(json, new TypeToken<ArrayList<ImageLoader.ImageHolder>>() {}.getType())
                : null;
        // A missing preference, or JSON that deserializes to null, gives an empty list.
        return favorites != null ? favorites : new ArrayList<>();
    }

    /**
     * The playables of the favorites, in order: a model that is a Playable, or an atom entry's
     * playable. Other favorites are left out.
     */
    public static List<Playable> getFavoritesPlayableArray() {
        List<Playable> playables = new ArrayList<>();
        for (ImageLoader.ImageHolder favorite : getFavorites()) {
            // The model may be any Serializable; only two kinds yield a playable.
            Serializable model = favorite.getSerializable(MODEL_KEY);
            if (model instanceof Playable) {
                playables.add((Playable) model);
            } else if (model instanceof APAtomEntry) {
                // An atom entry contributes the playable it builds; favorites of other kinds are
                // skipped without error.
                playables.add(((APAtomEntry) model).getPlayable());
            }
        }
        return playables;
    }
}
