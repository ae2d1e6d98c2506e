/*
 * Covers the store front that guards a locked item. Opening Premium Show leads first to a
 * parent-code lock and then to a store front with the account's offers, unless a purchase is
 * already recorded. launch() serves an altered account and plugin configuration so that the side
 * menu has two levels, and choose() walks it. passLock() enters the right code on the lock that a
 * store front opened. InAppBillingService keeps purchases and ToolbarManager keeps a static
 * instance, so reset() clears both, and the served data, after each test.
 */
package com.calletro.storefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.zapproot.toolbar.ToolbarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class StoreFrontTest {

    /**
     * The store front's result code when it closes, compared as a raw number against the shadow's
     * result.
     */
    private static final int CLOSED = 268435463;
    private GenericMainFragmentActivity main;

    @After
    public void reset() throws Exception {
        AppHost.destroyActivities();
        InAppBillingService.clearPurchases();
        // Clears ToolbarManager's static instance by reflection, so the next test's launch does
        // not reuse this one's.
        Field toolbarManager = ToolbarManager.class.getDeclaredField("instance");
        toolbarManager.setAccessible(true);
        toolbarManager.set(null, null);
        AppLaunch.serveDefaultData();
    }

    /** Launches the app with its two-level side menu, whose Shows hold the Premium Show. */
    private void launch() throws Exception {
        // Triples of file, text to find and replacement. The account gains ui_builder_root_api
        // "false", and the plugin configuration gains a side-menu tag and the two_level flavor,
        // each inserted before an existing key.
        AppHost.serveChanged("accounts/calletro-demo.json", "\"feedback_email\"", "\"ui_builder_root_api\": \"false\", \"feedback_email\"",
                "plugins/calletro-demo/1.0/plugin_configurations.json", "\"display-side-menu-search\"",
                "\"side-menu-ui-tag\": \"side_menu_collection\", \"side-menu-flavor\": \"two_level\", \"display-side-menu-search\"");
        AppHost.launch(null);
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        main = (GenericMainFragmentActivity) AppHost.followStartedActivity();
        AppHost.frames(main, 1000);
    }

    /** Chooses one of the Shows in the menu; returns the store front it opened, or null. */
    private APStoreFrontActivity choose(String show) throws Exception {
        main.getContentConfigurator().openMenu();
        AppHost.frames(main, 1000);
        // Premium Show sits under Shows, which is tapped open only if the row isn't already
        // showing from an earlier choice.
        if (inMenu(show) == null) {
            AppHost.tap(inMenu("Shows"));
            assertTrue(AppHost.settle(() -> inMenu(show) != null));
        }
        AppHost.tap(inMenu(show));
        AppHost.frames(main, 1000);
        // Gives null when nothing was started; boughtItemOpensWithoutStoreFront relies on that.
        return (APStoreFrontActivity) AppHost.followStartedActivity();
    }

    /** The side menu's row of that text; the screen under the menu may show the same titles. */
    private View inMenu(String text) {
        return AppHost.find(main.findViewById(R.id.side_menu_items), text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects every child to be a TextView; any other view throws a ClassCastException.
     */
    private static List<String> rows(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup rows = activity.findViewById(id);
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static APStoreFrontActivity passLock(APStoreFrontActivity storeFront) throws Exception {
        // The lock is the activity the store front started, so it must be passed before the store
        // front is used.
        Activity lock = AppHost.followStartedActivity();
        AppLaunch.enterParentCode(lock, true);
        AppHost.frames(storeFront, 100);
        return storeFront;
    }

    @Test
    public void lockedItemOpensStoreFrontAfterTheParentCodeWithTheAccountsOffers() throws Exception {
        launch();
        APStoreFrontActivity storeFront = choose("Premium Show");

        Activity lock = AppHost.followStartedActivity();
        // With false the code is wrong and the lock stays open.
        AppLaunch.enterParentCode(lock, false);
        assertFalse(lock.isFinishing());
        AppLaunch.enterParentCode(lock, true);
        // The right code finishes the lock with RESULT_OK, after which the store front reports the
        // lock as passed.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        AppHost.frames(storeFront, 100);
        assertTrue(storeFront.getParentLockPassed());
        assertFalse(storeFront.isFinishing());
        assertEquals("Go premium", text(storeFront, R.id.storefront_title));
        assertEquals("Every show, no ads", text(storeFront, R.id.storefront_subtitle));
        assertEquals("Choose a pass, or sign in with your provider.", text(storeFront, R.id.storefront_description));
        assertEquals(Arrays.asList("Monthly pass", "Yearly pass"), rows(storeFront, R.id.storefront_vouchers));
        assertEquals(Arrays.asList("Demo provider"), rows(storeFront, R.id.storefront_auth_providers));
    }

    @Test
    public void boughtItemOpensWithoutStoreFront() throws Exception {
        // With the item recorded as bought, choosing it starts nothing and the content frame shows
        // the screen itself.
        InAppBillingService.setPurchase("premium_show", 0);
        launch();
        assertNull(choose("Premium Show"));
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Premium Show", screen.getArguments().getString("screen_title"));
    }

    @Test
    public void activeSubscriptionShowsOnlyItsEndDate() throws Exception {
        // 30 days ahead: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is more than an int
        // holds, hence the 30L.
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        InAppBillingService.setPurchase("monthly", end);
        launch();
        // Here through the home screen's grid of the Shows.
        assertTrue(AppHost.settle(() -> AppHost.find(main.getWindow().getDecorView(), "Premium Show") != null));
        AppHost.tap(AppHost.find(main.getWindow().getDecorView(), "Premium Show"));
        APStoreFrontActivity storeFront = (APStoreFrontActivity) AppHost.followStartedActivity();
        AppHost.frames(storeFront, 100);

        // The title is the end date in the default date format, the subtitle and description are
        // empty, and no vouchers are listed.
        assertEquals("Subscription valid until " + DateFormat.getDateInstance().format(new Date(end)), text(storeFront, R.id.storefront_title));
        assertEquals("", text(storeFront, R.id.storefront_subtitle) + text(storeFront, R.id.storefront_description));
        assertEquals(0, ((ViewGroup) storeFront.findViewById(R.id.storefront_vouchers)).getChildCount());
    }

    @Test
    public void backCancelLeftLockAndSuccessEventCloseStoreFrontAndTheMainScreenStays() throws Exception {
        launch();
        APStoreFrontActivity storeFront = choose("Premium Show");
        Activity lock = AppHost.followStartedActivity();
        // Backing out of the lock cancels it.
        lock.onBackPressed();
        // The lock's result closes the store front, whose result reaches the main screen.
        AppHost.uncover();
        assertTrue(storeFront.isFinishing());
        assertEquals(CLOSED, shadowOf(storeFront).getResultCode());
        assertFalse(main.isFinishing());

        // Every round shows Show One first and then chooses Premium Show again, which opens a new
        // store front.
        choose("Show One");
        storeFront = passLock(choose("Premium Show"));
        storeFront.onBackPressed();
        assertEquals(CLOSED, shadowOf(storeFront).getResultCode());

        choose("Show One");
        storeFront = passLock(choose("Premium Show"));
        storeFront.findViewById(R.id.storefront_cancel_button).performClick();
        assertTrue(storeFront.isFinishing());
        assertEquals(CLOSED, shadowOf(storeFront).getResultCode());

        choose("Show One");
        storeFront = passLock(choose("Premium Show"));
        // A broker notification of this type also closes the store front.
        APMessageBroker.getInstance().fireNotificationsByType(268435461, null);
        assertTrue(storeFront.isFinishing());
    }
}
