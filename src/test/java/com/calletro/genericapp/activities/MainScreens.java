/*
 * Drives the app under Robolectric from launch to its main screen, then acts on it as a user
 * would: taps by id or text, toolbar buttons, back and the menu. Each action is followed by a
 * second of frames, so the UI has settled before the caller asserts. main relies on launch having
 * queued a started activity for it to follow. reset must run after every test: it drops the
 * activities, serves the default content again and clears the ToolbarManager singleton, so the
 * next launch starts fresh.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

import com.calletro.genericapp.R;
import com.calletro.genericapp.fragments.OfflineFragment;
import com.calletro.zapproot.toolbar.ToolbarManager;

import java.lang.reflect.Field;

import contentserver.ContentServer;
import host.AppHost;

/**
 * Steps through the main screen as a user would, for the tests of its root navigations.
 */
class MainScreens {

    /**
     * Account JSON path, also the first element of the triple that extension returns.
     */
    static final String ACCOUNT = "accounts/calletro-demo.json";

    /** Ends the test's activities and data, so the next test starts as a new process would. */
    static void reset() throws Exception {
        AppHost.destroyActivities();
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
        // ToolbarManager keeps its singleton in a private static field named "instance". The field
        // is static, so the target object is null. Clearing it makes the next caller build a new
        // toolbar manager instead of reusing the previous test's.
        Field toolbarManager = ToolbarManager.class.getDeclaredField("instance");
        toolbarManager.setAccessible(true);
        toolbarManager.set(null, null);
    }

    /** Launches the app and lets it load, until it asks for the main screen. */
    static void launch() throws Exception {
        AppHost.launch(null);
        // settle polls until the condition holds. The app counts as ready once it has queued a
        // started activity (the main screen), which main then follows.
        assertTrue(AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
    }

    /** Launches the app and follows it to the main screen. */
    static GenericMainFragmentActivity main() throws Exception {
        launch();
        Activity activity = AppHost.followStartedActivity();
        AppHost.frames(activity, 1000);
        return (GenericMainFragmentActivity) activity;
    }

    /** The account's extension set, as the app's server may set it. */
    static String[] extension(String key, String value) {
        // Returns (file, text to find, replacement) to insert a key before "feedback_email". For
        // example, ("show_company_label", "true") turns "feedback_email" into
        // "show_company_label": "true", "feedback_email". This relies on the account file holding
        // that key.
        return new String[]{ACCOUNT, "\"feedback_email\"", "\"" + key + "\": \"" + value + "\", \"feedback_email\""};
    }

    static String screen(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Gives "offline" for the OfflineFragment, else the fragment's ui_builder_screen_id
        // argument. It throws if the frame is empty or the fragment has no arguments.
        return fragment instanceof OfflineFragment ? "offline" : fragment.getArguments().getString("ui_builder_screen_id");
    }

    static void tap(Activity activity, String idOrText) {
        AppHost.tap(AppHost.find(activity.getWindow().getDecorView(), idOrText));
        AppHost.frames(activity, 1000);
    }

    static void tapButton(Activity activity, int index) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(index).getActionView().performClick();
        AppHost.frames(activity, 1000);
    }

    static void back(Activity activity) {
        activity.onBackPressed();
        AppHost.frames(activity, 1000);
    }

    static void openMenu(GenericMainFragmentActivity activity) {
        activity.getContentConfigurator().openMenu();
        AppHost.frames(activity, 1000);
    }


    /** Back shows each of the screens in turn, then finishes the activity. */
    static void backThrough(Activity activity, String... screens) {
        for (String screen : screens) {
            back(activity);
            assertEquals(screen, screen((FragmentActivity) activity));
        }
        // After the listed screens, one more back must finish the activity, so a deeper back stack
        // fails this assertion.
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
