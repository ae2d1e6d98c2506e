package com.calletro.storefront.model;

import java.io.Serializable;

/**
 * Content that may have to be bought before it opens.
 */
public interface PurchasableI extends Serializable {

    /**
     * True while the content has to be bought first.
     */
    boolean shouldOpenStoreFront();

    /**
     * The content's name in analytics.
     */
    String getItemContentAnalytics();
}
