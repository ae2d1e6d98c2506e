/*
 * A video-on-demand bean with an external_id, which can also be built by hand from an id, a name,
 * a description and an external id.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.google.gson.annotations.SerializedName;

/**
 * A video on demand; its stream is stream_url.
 */
public class APVodItem extends PlayableModel implements Collectable {

    @SerializedName("external_id")
    private String externalId;

    public APVodItem() {
    }

    /**
     * Leaves stream_url null, so getContentVideoURL returns null until setContentVideoUrl is
     * called.
     */
    public APVodItem(String id, String name, String description, String externalId) {
        setId(id);
        setName(name);
        setDescription(description);
        this.externalId = externalId;
    }
}
