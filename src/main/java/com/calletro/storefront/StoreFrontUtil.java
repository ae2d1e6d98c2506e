package com.calletro.storefront;

import com.calletro.model.APModel;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.storefront.model.PurchasableI;

public class StoreFrontUtil {

    /**
     * Hands a purchasable model to the screen's store front handler; other models, or a screen
     * without a handler, open nothing.
     */
    public static void openStoreFrontWithModel(StoreFrontViewHandlerI handler, APModel model) {
        if (handler != null && model instanceof PurchasableI) {
            handler.openStoreFront((PurchasableI) model);
        }
    }
}
