/*
 * Shows the purchase screen for one purchasable item and acts as the StoreFrontViewI handed to a
 * StoreFrontPresenter. The item travels in the argument bundle set by newInstance and is read back
 * in onCreateView; onViewCreated then finds the storefront view, wires the cancel button and gives
 * the view the item. If a subscription expiry date already exists, only a title with that date is
 * shown and no presenter is created; otherwise a presenter is built with this fragment and the
 * item and initialised with the host activity. Activity results and new intents from the host
 * activity are forwarded to the storefront view.
 */
package com.calletro.storefront.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.presenters.StoreFrontPresenter;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.List;
import java.util.Map;

/**
 * A fragment that handles purchase flow.
 */
public class APStoreFrontFragment extends Fragment implements StoreFrontViewI {
    /**
     * Key of the item in the fragment arguments, also used as the intent extra by
     * APStoreFrontActivity.
     */
    public static final String PURCHASABLE_ITEM = "purchasable_item";
    private static final String logTag = "APStoreFrontFragment";

    /**
     * Assigned in onViewCreated; the show, set and handle methods dereference it, so they need the
     * view to have been created.
     */
    APStorefrontView storefrontView;
    /**
     * Stays null when a subscription is already valid.
     */
    StoreFrontPresenter presenter;
    PurchasableI purchasable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments purchasable stays null and is passed on as such.
        if (bundle != null) {
            purchasable = (PurchasableI) bundle.getSerializable(PURCHASABLE_ITEM);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_fragment"), container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        storefrontView = (APStorefrontView) v.findViewById(OSUtil.getResourceId("ap_storefront_view"));

        setupCancelButton(storefrontView);

        storefrontView.setPurchasableItem(purchasable);

        // check if there is already valid subscription
        String validUntil = APBillingUtil.getAppSubscriptionExpirationDate();

        // Any non-empty expiry string counts as an active subscription; the title is the text for
        // the subscription_valid_until key, a space, then the date.
        if (StringUtil.isNotEmpty(validUntil)) {
            showTitle(StringUtil.getTextFromKey("subscription_valid_until") + " " + validUntil);
        } else {
            presenter = new StoreFrontPresenter(this, purchasable);
            presenter.init(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen records the store front analytics
        // again.
        StoreFrontUtil.onStoreFrontCreatedAnalytics(purchasable);
    }

    @Override
    public void showTitle(String title) {
        // Looked up inside storefrontView rather than the fragment root.
        TextView titleView = (TextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_title"));

        setTextOrHide(titleView, title);

    }

    @Override
    public void showSubTitle(String subTitle) {
        TextView subTitleView = (TextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_subtitle"));

        setTextOrHide(subTitleView, subTitle);
    }

    @Override
    public void showDescription(String description) {

        CustomTextView textView = (CustomTextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_description"));

        setTextOrHide(textView, description);
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space, and a missing view is
     * ignored; setting text does not change visibility, so a hidden view stays hidden.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (!StringUtil.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVouchersAdapter(List<APVoucherTemplate> templates) {
        storefrontView.setVouchersData(templates);
    }

    @Override
    public void setAuthProvidersAdapter(List<APAuthenticationProvider> authProviders) {
        storefrontView.setAuthProvidersAdapter(authProviders);
    }

    @Override
    public void setRedeemVouchersAdapter(Map<String, String> redeemVouchers) {
        storefrontView.setRedeemVouchers(redeemVouchers);
    }

    /**
     * The boolean tells the activity whether to fall back to its default result handling.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        return storefrontView.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean handleNewIntent(Intent intent){
        return storefrontView.handleNewIntent(intent);
    }

    private void setupCancelButton(View view) {
        View cancelButton = view.findViewById(OSUtil.getResourceId("storefront_cancel_button"));

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener());
        }
    }

    /**
     * Arguments outlive fragment recreation, so onCreateView can restore the item from them.
     */
    public static APStoreFrontFragment newInstance(PurchasableI purchasable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PURCHASABLE_ITEM, purchasable);
        APStoreFrontFragment fragment = new APStoreFrontFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mirrors the activity's back press by broadcasting the closed code and setting it as result,
     * without the Cancel analytics.
     */
    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Avoids broadcasting the close twice when the activity is already finishing.
            if (!getActivity().isFinishing()) {
                // 268435463: store front closed
                APMessageBroker.getInstance()
                        .fireNotificationsByType(
                                268435463,
                                null);
                // The result is set before finish so the caller receives the closed code.
                getActivity().setResult(268435463);
                getActivity().finish();
            }
        }
    }
}
