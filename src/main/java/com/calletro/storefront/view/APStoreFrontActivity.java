/*
 * Hosts the purchase flow for one serializable purchasable item passed in the launch intent.
 * onCreate adds an APStoreFrontFragment for the item or, with no item, broadcasts the store front
 * error, sets that code as the result and finishes; when the intent asks for validation it also
 * opens the parent lock. Back press reports the closed code the same way, and while started the
 * activity finishes itself on a purchase success notification. New intents go to the fragment, and
 * activity results go first to the parent lock controller, then to the fragment.
 */
package com.calletro.storefront.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.parentlock.APParentLockControllerI;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;

/**
 * An activity that handles purchase flow.
 */
public class APStoreFrontActivity extends APBaseFragmentActivity implements IAPBrokerListener {
    /**
     * Intent extra holding whether the parent lock is opened for validation when the activity is
     * created.
     */
    public static final String KEY_VALIDATE_FLOW = "key_validate_flow";

    /**
     * Request code used with startActivityForResult; callers match it to recognise store front
     * results.
     */
    public static final int STORE_FRONT_REQUEST_CODE = 2021;
    private static final String logTag = "APStoreFrontActivity";

    private APParentLockControllerI parentLockController = new APParentLockControllerImp();
    /**
     * Assigned only by showFragment, so it stays null when no purchasable arrived.
     */
    private APStoreFrontFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        APUIUtils.setOrientation(this);

        setContentView(OSUtil.getLayoutResourceIdentifier("ap_storefront_layout"));

        PurchasableI purchasable =
                (PurchasableI) getIntent().getSerializableExtra(APStoreFrontFragment.PURCHASABLE_ITEM);

        if (purchasable != null) {
            showFragment(purchasable);
        } else {
            // 268435464: store front error
            APMessageBroker.getInstance()
                    .fireNotificationsByType(
                            268435464,
                            null);

            // The result repeats the broadcast code so a caller waiting for a result also sees the
            // error; finishing keeps an empty store front from showing.
            setResult(268435464);
            finish();
        }

        // Checked on purchasable because the analytics passed to the parent lock come from the
        // item.
        if (purchasable != null && getIntent().getBooleanExtra(KEY_VALIDATE_FLOW, false)) {
            parentLockController.openParentLockIfNeeded(this, null, purchasable.getItemContentAnalytics());
        }

        AnalyticsAgentUtil.setScreenView(this, "Generic", "Store Front");
    }

    private void showFragment(PurchasableI purchasable) {
        fragment = APStoreFrontFragment.newInstance(purchasable);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(OSUtil.getResourceId("app_storefront_fragment_frame"), fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back press counts as a Cancel action in analytics before the close is reported.
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Cancel, StoreFrontUtil.StoreFrontAnalyticsAction.Cancel.toString());
        // 268435463: store front closed
        APMessageBroker.getInstance().fireNotificationsByType(268435463, null);
        // Set before super.onBackPressed, which finishes the activity, so the caller receives the
        // closed code.
        setResult(268435463);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With SINGLE_TOP and CLEAR_TOP, a relaunch that reaches this existing instance arrives
        // here rather than in onCreate, and the fragment's view handles it.
        fragment.handleNewIntent(intent);
    }

    /**
     * Launches the store front for the given purchasable item.
     */
    static public void launchStoreFrontActivity(Context context, PurchasableI purchasable,
                                                boolean openWithParentalCode) {
        // Defaults to starting for result so a calling activity receives the codes set by this
        // activity.
        launchStoreFrontActivity(context, purchasable, openWithParentalCode, true);

    }

    /**
     * Launches the store front for the given purchasable item.
     */
    static public void launchStoreFrontActivity(Context context, PurchasableI purchasable,
                                                boolean openWithParentalCode, boolean invokeForResult) {
        Bundle extras = new Bundle();
        extras.putSerializable(APStoreFrontFragment.PURCHASABLE_ITEM, purchasable);
        extras.putBoolean(KEY_VALIDATE_FLOW, openWithParentalCode);

        Intent intent = new Intent(context, APStoreFrontActivity.class);
        intent.putExtras(extras);

        // Together these flags reuse a running store front instance, clearing activities above it
        // in the task, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Results reach the caller only when it is an Activity started for result; any other
        // context, or invokeForResult false, gets a plain start.
        if (invokeForResult && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, APStoreFrontActivity.STORE_FRONT_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 268435461: store front purchase success
        APMessageBroker.getInstance().addListener(268435461, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        APMessageBroker.getInstance().removeListener(268435461, this);
    }

    @Override
    public void onBrokerEventOccurred(Integer type, Object object) {
        if (type.intValue() == 268435461) {
            // Avoids a second finish when the activity is already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler returns true when it consumed the result; the default handling runs only
        // when neither the parent lock controller nor the fragment did.
        if (!parentLockController.handleActivityResult(this, resultCode, data, requestCode)) {
            if (!fragment.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
