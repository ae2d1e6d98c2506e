/*
 * Maps the JSON fields description, stream_url and free onto the Playable contract. The id and
 * name are answered from APModel. Everything these beans do not carry is answered with null or
 * false: preroll, splash, overlay, Facebook object, public page, external policy, list, live and
 * capture moment. Subclasses override isLive, getPlayableType or isList where they differ.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the beans that are their own Playable: the id and name of the model, a description and
 * the stream at stream_url. A plain, non-live, single video unless a subclass says otherwise.
 */
public abstract class PlayableModel extends APModel implements Playable {

    private String description;
    @SerializedName("stream_url")
    private String streamUrl;
    /**
     * Boolean rather than boolean, so that a free field missing from the JSON stays null.
     */
    private Boolean free;

    protected void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getContentVideoURL() {
        return streamUrl;
    }

    @Override
    public void setContentVideoUrl(String url) {
        streamUrl = url;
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
        return null;
    }

    @Override
    public String getPlayableId() {
        // The playable id is the model id, so setPlayableId also changes what getId returns.
        return getId();
    }

    @Override
    public void setPlayableId(String id) {
        setId(id);
    }

    @Override
    public String getPlayableName() {
        return getName();
    }

    @Override
    public String getPlayableDescription() {
        return description;
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.Video;
    }

    /**
     * Free unless the JSON says "free": false.
     */
    @Override
    public boolean isFree() {
        // null gives true, true gives true, and only false gives false.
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
        return false;
    }

    @Override
    public boolean isCaptureMomentEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        // A new map is built on each call; a value is null when the id or the name is unset.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", getId());
        params.put("item_name", getName());
        return params;
    }

    /**
     * Playables of the same class with the same id are equal.
     */
    @Override
    public boolean isEqualToPlayable(Playable playable) {
        // Two APVodItems with id "x" are equal, but an APVodItem and an APChannel with id "x" are
        // not, because their classes differ. A model whose own id is null is never equal to
        // anything.
        return playable != null && playable.getClass() == getClass()
                && getId() != null && getId().equals(playable.getPlayableId());
    }
}
