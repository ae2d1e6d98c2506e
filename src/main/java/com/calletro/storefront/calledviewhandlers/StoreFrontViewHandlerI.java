/*
 * Lets a screen open the store front for an item and then pick out, from its activity results,
 * only those the store front produced.
 */
package com.calletro.storefront.calledviewhandlers;

import android.content.Intent;

import com.calletro.storefront.model.PurchasableI;

/**
 * Opens the store front for a screen, and takes the store front's result.
 */
public interface StoreFrontViewHandlerI {

    void openStoreFront(PurchasableI purchasableItem);

    /**
     * True when the result was the store front's.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent intent);
}
