/*
 * Opens the store front from a calling activity and interprets the result it sends back.
 * openStoreFront launches APStoreFrontActivity when the item asks for it and the context is a
 * store-front-capable activity, requesting parent lock validation if the lock has not been passed.
 * handleActivityResult claims any result with the store front request code and, for the
 * redeem-window-closed, closed and error codes, finishes the caller through finishActivity, which
 * leaves two generic host activity classes open. For those codes the context held since
 * construction is cast to Activity, so it must be one.
 */
package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.R;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;

public class StoreFrontDefaultHandler implements StoreFrontViewHandlerI {
    Context context;

    public StoreFrontDefaultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void openStoreFront(PurchasableI purchasableItem) {
        // All three conditions must hold or nothing is launched; the instanceof check guards the
        // cast below.
        if (purchasableItem != null && purchasableItem.shouldOpenStoreFront() && context instanceof APBaseActivityStoreFrontI) {
            boolean parentLockPassed = ((APBaseActivityStoreFrontI)context).getParentLockPassed();
            // Validation is requested only when the lock has not been passed, e.g.
            // getParentLockPassed false gives openWithParentalCode true.
            APStoreFrontActivity.launchStoreFrontActivity(context, purchasableItem, !parentLockPassed);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean consumed = false;
        // Any result with this request code is reported consumed, even a result code matched by
        // none of the branches below.
        if (requestCode == APStoreFrontActivity.STORE_FRONT_REQUEST_CODE) {
            consumed = true;
            String className = context.getClass().getSimpleName();

            if (resultCode == 268435460) {
                finishActivity((Activity) context);
                // After finishing, the caller is started again with its own intent.
                context.startActivity(((Activity)context).getIntent());
                APLogger.debug(className, "APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");
            }
            else if (resultCode == 268435461) {
                // Purchase success only logs; the caller stays open.
                APLogger.debug(className, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");
            }
            else if (resultCode == 268435463){
                finishActivity((Activity) context);
                APLogger.debug(className, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");
            }
            else if (resultCode == 268435464){
                finishActivity((Activity)context);
                APLogger.debug(className, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");
            }
        }

        return consumed;
    }


    /**
     * Activities already finishing are skipped so finish and the exit animation run at most once;
     * the two generic hosts are matched by simple class name and kept open.
     */
    private void finishActivity(Activity activity) {
        if (!activity.isFinishing()) {
            if (!isGenericMainFragmentActivity(activity) && !isGenericSetActivity(activity)) {
                activity.finish();
                activity.overridePendingTransition(R.anim.nothing, R.anim.dock_right_exit);
            }
        }
    }

    private boolean isGenericMainFragmentActivity(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        return "GenericMainFragmentActivity".equals(simpleName);
    }

    private boolean isGenericSetActivity(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        return "GenericSetActivity".equals(simpleName);
    }

}
