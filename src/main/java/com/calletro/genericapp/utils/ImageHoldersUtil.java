/*
 * Builds ImageLoader.ImageHolder cells from models. Each holder gets an image URL, a title, an id,
 * and the model itself under MODEL_KEY. Atom entries and collectables try the component's image
 * keys in order, take the first that yields a URL, and otherwise fall back to a default image.
 * Atom entries also get a cell type that tells video from article, plus their content src. Every
 * holder is made by the private holder method, so all cells carry the same base fields.
 */
package com.calletro.genericapp.utils;

import com.calletro.atom.helpers.MediaItemIdentifier;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.model.interfaces.Collectable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a component: one image holder per item, with its title, image, id and the item
 * itself under "model_key". The image is the first of the image keys the item has, else its
 * default one.
 */
public class ImageHoldersUtil {

    static final String MODEL_KEY = "model_key";
    /** The image a model shows when no key of the component names one. */
    static final String DEFAULT_IMAGE_KEY = "image_base";

    /**
     * Returns an empty list for null input. Broadcasters use only DEFAULT_IMAGE_KEY.
     */
    public static ArrayList<ImageLoader.ImageHolder> createBroadcasterImageHolders(List<APModel> broadcasters) {
        ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<>();
        if (broadcasters != null) {
            for (APModel broadcaster : broadcasters) {
                holders.add(holder(broadcaster.getImage_json(DEFAULT_IMAGE_KEY), broadcaster.getName(), broadcaster.getId(), broadcaster));
            }
        }
        return holders;
    }

    public static ImageLoader.ImageHolder createAtomEntryImageHolder(APAtomEntry entry, ComponentMetaData componentMetaData, String[] keys) {
        String url = null;
        // The loop stops at the first key that yields a URL. With keys {"a","b"} and only "b"
        // present, two lookups are made and b's URL is used.
        for (int i = 0; i < keys.length && url == null; i++) {
            url = entry.getMediaUrl(new MediaItemIdentifier.Builder().setGroupType("image").setScale(keys[i]).build());
        }
        if (url == null) {
            // With no scale given, the entry's image for the group alone becomes the fallback. The
            // URL may still be null here.
            url = entry.getMediaUrl(new MediaItemIdentifier.Builder().setGroupType("image").build());
        }
        ImageLoader.ImageHolder holder = holder(url, entry.getTitle(), entry.getId(), entry);
        String src = entry.getContent() != null ? entry.getContent().src : null;
        // An entry with a content src counts as a video unless its type is feed. An entry with no
        // content or no src counts as an article.
        boolean playable = src != null && !APAtomEntry.Type.FEED.toString().equals(entry.getType());
        holder.setExtension("cell type", (playable ? GenericAppConstants.CellItemType.ATOM_VIDEO
                : GenericAppConstants.CellItemType.ATOM_ARTICLE).toString());
        holder.setExtension("atom content src key", src);
        return holder;
    }

    public static ImageLoader.ImageHolder createImageHolder(Collectable collectable, ComponentMetaData componentMetaData, String[] keys) {
        String url = null;
        for (int i = 0; i < keys.length && url == null; i++) {
            url = collectable.getImage_json(keys[i]);
        }
        // When no key matches, or the keys array is empty, the image comes from DEFAULT_IMAGE_KEY.
        // The cast requires every Collectable passed here to be Serializable, otherwise it throws
        // ClassCastException.
        ImageLoader.ImageHolder holder = holder(url != null ? url : collectable.getImage_json(DEFAULT_IMAGE_KEY),
                collectable.getName(), collectable.getId(), (Serializable) collectable);
        if (collectable instanceof APCategory) {
            // Categories also carry their promotion name for the cell.
            holder.setExtension("cell promotion", ((APCategory) collectable).getPromotionName());
        }
        return holder;
    }

    private static ImageLoader.ImageHolder holder(String url, String title, String id, Serializable model) {
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(url);
        holder.setTitle(title);
        holder.setImageId(id);
        holder.setSerializable(MODEL_KEY, model);
        return holder;
    }
}
