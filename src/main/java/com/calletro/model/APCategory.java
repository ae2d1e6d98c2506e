/*
 * Category model read from JSON by Gson. It exposes the checks that tell a category that opens a
 * link, one fed by an atom feed, and one locked behind a purchase.
 */
package com.calletro.model;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.interfaces.Collectable;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class APCategory extends APModel implements Collectable, PurchasableI {

    @SerializedName("screen_id")
    private String screenId;
    @SerializedName("promotion_name")
    private String promotionName;
    private Nature nature;
    private APLink link;
    @SerializedName("link_url")
    private String linkUrl;
    /** The product to buy before the category opens; none for a free category. */
    @SerializedName("product_id")
    private String productId;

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

    @Override
    public boolean shouldOpenStoreFront() {
        // Both conditions are needed: no product id means free, and a bought product no longer
        // blocks. For example, product p bought earlier gives false.
        return StringUtil.isNotEmpty(productId) && !APBillingUtil.isPurchased(productId);
    }

    @Override
    public String getItemContentAnalytics() {
        // Built from APModel's name; a name News gives "Category News".
        return "Category " + getName();
    }

    /**
     * Gson matches JSON strings to the constant names, such as Show; an unknown string leaves
     * nature null.
     */
    public enum Nature {
        Show, TopLevel
    }
}
