/*
 * Gson-shaped model of one atom feed entry. Media lookups walk the media groups in order and
 * return the first item whose group type, form, scale and key match every non-null argument,
 * ignoring case. The entry's kind comes from its type value, or from the content's type when it
 * has none. That kind decides which media group the playable plays and which PlayableType it
 * reports. APAtomEntryPlayable reads and writes the entry's own fields, so setting its URL or id
 * changes the entry.
 */
package com.calletro.atom.model;

import com.calletro.atom.helpers.MediaItemIdentifier;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An entry of an atom feed, as JSON: the type is an object {"value": ...}, the media groups list
 * media items by group type, form (the item's type), scale and key.
 */
public class APAtomEntry implements Serializable {

    /** The key of the media item that holds the detailed view image. */
    private static final String DETAILED_VIEW_KEY = "detailed_view";
    private static final Gson GSON = new Gson();

    private String id;
    private String title;
    private String summary;
    private String author;
    private String updated;
    private Content content;
    /**
     * getType returns null when this object is absent; setType always replaces it with a new one.
     */
    private TypeValue type;
    private Link link;
    @SerializedName("media_group")
    private List<MediaGroup> mediaGroups;
    /**
     * When Gson fills this map, nested objects arrive as maps and numbers as doubles, so
     * getExtension converts them.
     */
    private Map<String, Object> extensions;
    private Advertisement advertisement;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getUpdated() {
        return updated;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getType() {
        return type != null ? type.value : null;
    }

    public void setType(String value) {
        type = new TypeValue();
        type.value = value;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * A new playable over this entry; what it changes is written to the entry.
     */
    public APAtomEntryPlayable getPlayable() {
        return new APAtomEntryPlayable(this);
    }

    /**
     * Returns the extension converted to the type, or null when it is absent or does not convert.
     */
    public <T> T getExtension(String key, Class<T> type) {
        // A missing map or key gives null, and type.cast(null) returns null.
        Object value = extensions != null ? extensions.get(key) : null;
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            // Other shapes go through a JSON tree; for example, the number 1.0 asked for as
            // Integer comes back as 1.
            return GSON.fromJson(GSON.toJsonTree(value), type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public String getMediaUrl(MediaItemIdentifier identifier) {
        // The key is never part of this search, so items with any key match.
        return findMediaUrl(identifier.getGroupType(), identifier.getForm(), identifier.getScale(), null);
    }

    /**
     * The URL of the media item keyed "detailed_view" at that scale, or null.
     */
    public String getDetailedViewUrl(String scale) {
        return findMediaUrl(null, null, scale, DETAILED_VIEW_KEY);
    }

    /**
     * The src of the first media item that matches every non-null argument.
     */
    private String findMediaUrl(String groupType, String form, String scale, String key) {
        if (mediaGroups == null) {
            return null;
        }
        for (MediaGroup group : mediaGroups) {
            if (group.items == null || !matches(groupType, group.type)) {
                continue;
            }
            for (MediaItem item : group.items) {
                // Items are checked in list order, so with several matches the earlier group and
                // item win. For example, scale "large" alone returns the first large item of any
                // group.
                if (matches(form, item.type) && matches(scale, item.scale) && matches(key, item.key)) {
                    return item.src;
                }
            }
        }
        return null;
    }

    private static boolean matches(String wanted, String value) {
        // A null wanted value accepts anything, even a missing value. A non-null one never matches
        // a missing value, since equalsIgnoreCase(null) is false.
        return wanted == null || wanted.equalsIgnoreCase(value);
    }

    /**
     * The entry's type, or without one the content's type; "audio/mpeg" counts as audio.
     */
    private boolean hasType(Type wanted) {
        // The entry's own type wins even when the content's type differs; for example, type
        // "video" with content type "audio/mpeg" is not audio.
        String value = getType() != null ? getType() : content != null ? content.type : null;
        if (value == null) {
            return false;
        }
        String name = wanted.toString();
        // Matches the whole name or a MIME-style prefix: for AUDIO, "Audio" and "audio/mpeg"
        // match, but "audiobook" does not.
        return name.equalsIgnoreCase(value) || value.toLowerCase(Locale.US).startsWith(name + "/");
    }

    public enum Type {
        AUDIO, CHANNEL, YOUTUBE, VIDEO_360, FEED;

        @Override
        public String toString() {
            // Lower-case names give the strings matched against types; for example, VIDEO_360
            // becomes "video_360".
            return name().toLowerCase(Locale.US);
        }
    }

    public static class Content implements Serializable {
        public String type;
        public String src;
        public String content;
    }

    /**
     * Ad unit ids mapped from the entry's advertisement object; either is null when absent.
     */
    public static class Advertisement implements Serializable {
        @SerializedName("banner_ad_unit_id")
        private String bannerUnitId;
        @SerializedName("interstitial_ad_unit_id")
        private String interstitialUnitId;

        public String getBannerUnitId() {
            return bannerUnitId;
        }

        public String getInterstitialUnitId() {
            return interstitialUnitId;
        }
    }

    private static class TypeValue implements Serializable {
        private String value;
    }

    private static class Link implements Serializable {
        private String href;
    }

    private static class MediaGroup implements Serializable {
        private String type;
        @SerializedName("media_item")
        private List<MediaItem> items;
    }

    private static class MediaItem implements Serializable {
        private String src;
        private String key;
        private String type;
        private String scale;
    }

    /**
     * Plays the entry: the stream is the content's src, else the entry's video (or audio) media,
     * else the link's href.
     */
    public static class APAtomEntryPlayable implements Playable {

        private final APAtomEntry entry;

        private APAtomEntryPlayable(APAtomEntry entry) {
            this.entry = entry;
        }

        public APAtomEntry getEntry() {
            return entry;
        }

        @Override
        public String getContentVideoURL() {
            // An empty src counts as absent, so the media search runs.
            if (entry.content != null && entry.content.src != null && !entry.content.src.isEmpty()) {
                return entry.content.src;
            }
            // The group name doubles as the form, so an audio entry needs an item of form "audio"
            // in a group of type "audio". Entries of any other kind, such as "channel" or
            // "youtube", search video.
            String group = entry.hasType(Type.AUDIO) ? "audio" : "video";
            String url = entry.findMediaUrl(group, group, null, null);
            // Without a matching item the public page URL is returned, which is null when the
            // entry has no link.
            return url != null ? url : getPublicPageURL();
        }

        @Override
        public void setContentVideoUrl(String url) {
            // Creates the content on demand, so the URL set here is what getContentVideoURL
            // returns next, as long as it is not empty.
            if (entry.content == null) {
                entry.content = new Content();
            }
            entry.content.src = url;
        }

        @Override
        public String getPrerollVideoURL() {
            return null;
        }

        @Override
        public String getPrerollSplashURL() {
            return null;
        }

        @Override
        public String getOverlayURL() {
            return null;
        }

        @Override
        public String getFacebookObjectID() {
            return null;
        }

        @Override
        public String getPublicPageURL() {
            return entry.link != null ? entry.link.href : null;
        }

        @Override
        public String getPlayableId() {
            return entry.id;
        }

        @Override
        public void setPlayableId(String id) {
            entry.id = id;
        }

        @Override
        public String getPlayableName() {
            return entry.title;
        }

        @Override
        public String getPlayableDescription() {
            return entry.summary;
        }

        @Override
        public PlayableType getPlayableType() {
            // Checks run in this order and the first matching kind counts. A "channel" or "feed"
            // entry falls through to Video.
            if (entry.hasType(Type.AUDIO)) {
                return PlayableType.Audio;
            } else if (entry.hasType(Type.YOUTUBE)) {
                return PlayableType.Youtube;
            } else if (entry.hasType(Type.VIDEO_360)) {
                return PlayableType.Video_360;
            }
            return PlayableType.Video;
        }

        /**
         * Free unless the extension "free" is false.
         */
        @Override
        public boolean isFree() {
            Boolean free = entry.getExtension("free", Boolean.class);
            // A missing or unconvertible extension counts as free; only a value that converts to
            // false makes the entry paid.
            return free == null || free;
        }

        @Override
        public Object getExternalPolicy() {
            return null;
        }

        @Override
        public boolean isList() {
            return false;
        }

        @Override
        public boolean isLive() {
            return entry.hasType(Type.CHANNEL);
        }

        @Override
        public boolean isCaptureMomentEnabled() {
            return false;
        }

        @Override
        public Map<String, String> getAnalyticsParams() {
            Map<String, String> params = new HashMap<>();
            // Values may be null; HashMap keeps null values, so every key is always present.
            params.put("item_id", entry.id);
            params.put("item_name", entry.title);
            params.put("item_type", entry.getType());
            return params;
        }

        @Override
        public boolean isEqualToPlayable(Playable playable) {
            // Equal only to another entry playable with the same non-null id. Entries without an
            // id never equal anything, not even themselves.
            return playable instanceof APAtomEntryPlayable && entry.id != null
                    && entry.id.equals(playable.getPlayableId());
        }
    }
}
