/*
 * Fills a store front view in one pass: init pushes the three localized texts from StringUtil,
 * then, when AppData holds an account, hands over that account's voucher templates and
 * authentication providers. Only the view is kept, so init can run again to refresh it.
 */
package com.calletro.storefront.presenters;

import android.app.Activity;

import com.calletro.model.APAccount;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.StoreFrontViewI;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * Fills the store front: its localized texts, and the account's vouchers and sign-in providers.
 */
public class StoreFrontPresenter {

    private final StoreFrontViewI view;

    /**
     * The store front offers the same for every item.
     */
    public StoreFrontPresenter(StoreFrontViewI view, PurchasableI purchasable) {
        this.view = view;
    }

    public void init(Activity activity) {
        view.showTitle(StringUtil.getTextFromKey("storefront_title"));
        view.showSubTitle(StringUtil.getTextFromKey("storefront_subtitle"));
        view.showDescription(StringUtil.getTextFromKey("storefront_description"));
        APAccount account = AppData.getAPAccount();
        // With no account, either none loaded or none persisted yet, both lists stay unset.
        if (account != null) {
            view.setVouchersAdapter(account.getVoucherTemplates());
            view.setAuthProvidersAdapter(account.getAuthenticationProviders());
        }
    }
}
