/*
 * A collectable bean that adds the screen_id and promotion_name JSON fields to the base id, name
 * and images.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.google.gson.annotations.SerializedName;

public class APCollection extends APModel implements Collectable {

    @SerializedName("screen_id")
    private String screenId;
    @SerializedName("promotion_name")
    private String promotionName;

    public String getScreenId() {
        return screenId;
    }

    public String getPromotionName() {
        return promotionName;
    }
}
