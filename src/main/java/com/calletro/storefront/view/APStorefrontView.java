/*
 * Shows the store front's offers as plain text rows inside three child containers found by id:
 * voucher template names, authentication provider names and the values of a redeem-vouchers map.
 * Each setter clears its container and rebuilds every row, so a call replaces earlier content
 * rather than adding to it, and a null list or map leaves the container empty. The view starts no
 * activities, so both handle methods decline every intent and result.
 */
package com.calletro.storefront.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.model.APModel;
import com.calletro.storefront.model.PurchasableI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The store front's offers: one row per voucher, per sign-in provider and per voucher to redeem.
 */
public class APStorefrontView extends LinearLayout {

    private PurchasableI purchasableItem;

    public APStorefrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPurchasableItem(PurchasableI purchasableItem) {
        this.purchasableItem = purchasableItem;
    }

    public void setVouchersData(List<? extends APModel> templates) {
        showRows(R.id.storefront_vouchers, names(templates));
    }

    public void setAuthProvidersAdapter(List<? extends APModel> authProviders) {
        showRows(R.id.storefront_auth_providers, names(authProviders));
    }

    /**
     * Rows follow the map's iteration order, and its keys are not shown.
     */
    public void setRedeemVouchers(Map<String, String> redeemVouchers) {
        showRows(R.id.storefront_redeem_vouchers, redeemVouchers != null ? redeemVouchers.values() : null);
    }

    /**
     * The view starts no activity of its own, so no result is its.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handleNewIntent(Intent intent) {
        return false;
    }

    /**
     * A null list gives an empty list, which showRows turns into an empty container.
     */
    private static List<String> names(List<? extends APModel> models) {
        List<String> names = new ArrayList<>();
        if (models != null) {
            for (APModel model : models) {
                names.add(model.getName());
            }
        }
        return names;
    }

    private void showRows(int containerId, Collection<String> texts) {
        // The container must exist among this view's inflated children; otherwise findViewById
        // returns null and removeAllViews throws.
        ViewGroup container = findViewById(containerId);
        container.removeAllViews();
        if (texts != null) {
            for (String text : texts) {
                TextView row = new TextView(getContext());
                // Text size 18 is in scaled pixels; the padding of 16 above and below is in raw
                // pixels.
                row.setTextSize(18);
                row.setPadding(0, 16, 0, 16);
                row.setText(text);
                container.addView(row);
            }
        }
    }
}
