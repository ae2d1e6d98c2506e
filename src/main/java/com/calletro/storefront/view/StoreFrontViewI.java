/*
 * Lists what a store front presenter can push into its view: three localized texts and the lists
 * of vouchers, authentication providers and vouchers to redeem, each replacing what was shown.
 */
package com.calletro.storefront.view;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;

import java.util.List;
import java.util.Map;

/**
 * What the store front's presenter fills.
 */
public interface StoreFrontViewI {

    void showTitle(String title);

    void showSubTitle(String subTitle);

    void showDescription(String description);

    void setVouchersAdapter(List<APVoucherTemplate> templates);

    void setAuthProvidersAdapter(List<APAuthenticationProvider> authProviders);

    void setRedeemVouchersAdapter(Map<String, String> redeemVouchers);
}
