/*
 * Holds the fields common to the JSON beans. The id and name come from JSON fields of the same
 * names, and image_json is a map from tag to URL that getImage_json reads.
 */
package com.calletro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the JSON beans: an id, a name and the image URLs keyed by tag.
 */
public class APModel implements Serializable {

    private String id;
    private String name;
    @SerializedName("image_json")
    private Map<String, String> imageJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the image URL stored under the tag, or null when there is none.
     */
    public String getImage_json(String key) {
        // When image_json was absent, every tag gives null, just as an unknown tag does.
        return imageJson != null ? imageJson.get(key) : null;
    }
}
