package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.google.gson.annotations.SerializedName;

public class APCategory extends APModel implements Collectable {

    @SerializedName("screen_id")
    private String screenId;
    @SerializedName("promotion_name")
    private String promotionName;
    private Nature nature;
    private APLink link;
    @SerializedName("link_url")
    private String linkUrl;

    public String getScreenId() {
        return screenId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public Nature getNature() {
        return nature;
    }

    public APLink getLink() {
        return link;
    }

    /**
     * True when the category opens a link (a URL scheme or an external URL) instead of content.
     */
    public boolean isLink() {
        return link != null && link.getUrl() != null && !link.getUrl().isEmpty();
    }

    /**
     * The URL of the atom feed that holds this category's content.
     */
    public String getLink_url() {
        return linkUrl;
    }

    /**
     * True when the category's content comes from the atom feed at link_url.
     */
    public boolean isAtomCategory() {
        return linkUrl != null && !linkUrl.isEmpty();
    }

    public enum Nature {
        Show, TopLevel
    }
}
