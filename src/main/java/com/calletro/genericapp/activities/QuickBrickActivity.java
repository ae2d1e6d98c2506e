/*
 * Hosts a React Native root view through QuickBrickManager. onCreate configures the manager and
 * starts it. The manager calls back onShowQuickBrickView when the view is ready, or onError with
 * the failure. Every lifecycle step, back press and key press goes to the manager first. Back
 * comes back to the activity through invokeDefaultOnBackPressed when JavaScript does not take it.
 */
package com.calletro.genericapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calletro.genericapp.quickbrick.QuickBrickManager;
import com.calletro.util.APDebugUtil;
import com.calletro.util.APLogger;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Hosts the QuickBrick app, a React Native app of the bundle the app ships: shows its root view
 * once JavaScript says it is ready, and hands it the lifecycle, back and keys.
 */
public class QuickBrickActivity extends AppCompatActivity implements QuickBrickManager.QBEventsListener, DefaultHardwareBackBtnHandler {

    private QuickBrickManager quickBrickManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickBrickManager = new QuickBrickManager(this);
        quickBrickManager.setIsBuildTypeDebug(APDebugUtil.getIsInDebugMode());
        // The listener is set before start, so a callback made during start reaches this activity.
        quickBrickManager.setQBEventsListener(this);
        quickBrickManager.start();
    }

    @Override
    public void onShowQuickBrickView() {
        setContentView(quickBrickManager.getReactRootView());
    }

    @Override
    public void onError(Exception e) {
        APLogger.error("QuickBrickActivity", "QuickBrick did not start", e);
        // The error's message replaces the app's view, so the failure is visible on screen.
        TextView message = new TextView(this);
        message.setText(e.getMessage());
        setContentView(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        quickBrickManager.onResume();
    }

    @Override
    protected void onPause() {
        // The manager pauses before the activity does, and onDestroy tears it down before the
        // activity too: the reverse of onResume's order.
        quickBrickManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        quickBrickManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the activity goes back only when the manager hands back
        // through invokeDefaultOnBackPressed.
        quickBrickManager.onBackPressed();
    }

    /** Back that JavaScript leaves to the activity. */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs only when the manager does not consume the key.
        return quickBrickManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
