/*
 * Robolectric tests of the launch activity. Each test starts it through AppHost and lets
 * background loading run with settle. The outcome is judged either by the next started activity
 * being the generic main screen or by the message of the latest alert dialog. The tests change
 * served data, connectivity, the debug flag and the device id, and the @After method serves the
 * default data again. The offline test depends on call order: an online launch has to succeed
 * before the launch that uses the cached sequence.
 */
package com.calletro.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.calletro.jspipes.JSManager;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.reactnative.ReactNativeManager;
import com.calletro.session.SessionStorage;
import com.calletro.storage.LocalStorage;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import contentserver.ContentServer;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppIntroActivityTest {

    /**
     * Compared as a class-name string against the component of the started intent.
     */
    private static final String MAIN = "com.calletro.genericapp.activities.GenericMainFragmentActivity";

    @After
    public void serveDefaultData() throws Exception {
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
    }

    /**
     * Peeks without consuming, so repeated polls by settle see the same intent. Tests that
     * relaunch clear the queue first.
     */
    private static boolean mainStarted() {
        Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        return next != null && MAIN.equals(next.getComponent().getClassName());
    }

    /**
     * Null when no dialog has been shown or the latest one is no longer showing, so settle can
     * poll it until a message appears.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void launchLoadsTheAppAndOpensTheMainScreen() throws Exception {
        Activity intro = AppHost.launch(null);
        // The splash layout is present straight after launch, before loading completes.
        assertNotNull(intro.findViewById(intro.getResources().getIdentifier("splash_container", "id", intro.getPackageName())));

        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));
        assertEquals("Calletro Demo", AppData.getAPAccount().getName());
        assertEquals("Something went wrong", StringUtil.getTextFromKey("general_error_title"));
        assertNotNull(JSManager.getInstance().getJSContext());
        assertTrue(ReactNativeManager.sharedInstance.isInitialized());
        // The intro finishes itself once it has handed over to the main screen.
        assertTrue(intro.isFinishing());
        // Round-trips a value through both key-value stores after launch.
        LocalStorage.INSTANCE.set("k", "v");
        SessionStorage.INSTANCE.set("k", "v");
        assertEquals("v", LocalStorage.INSTANCE.get("k"));
        assertEquals("v", SessionStorage.INSTANCE.get("k"));
        // The loads went to the servers that the properties force: the content stand-in.
        assertTrue(AppHost.server().getRequests().stream().anyMatch(r -> r.getRequestURI().getPath().equals("/accounts/calletro-demo.json")));
    }

    @Test
    public void offlineLaunchGoesOnFromTheCachedSequenceElseFails() throws Exception {
        // Saves the real network info so it can be restored later, then reports no active network.
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppHost.launch(null);
        // The wait's result is not asserted; the equality check below fails if no dialog appeared.
        AppHost.settle(() -> dialogMessage() != null);
        assertEquals("The device is offline - first launch of the app version", dialogMessage());

        // An online launch loads the sequence that the later offline launch has to reuse.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppHost.launch(null);
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));
        // Clears the started-activity queue and the dialog history, so the offline launch is
        // judged only on its own results.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        ShadowDialog.reset();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.launch(null);
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));
        // No dialog appears this time, and the account name still comes through from the cached
        // data.
        assertNull(dialogMessage());
        assertEquals("Calletro Demo", AppData.getAPAccount().getName());
    }

    @Test
    public void debugBuildChoosesTheServersInADialog() throws Exception {
        // Marking the app debuggable makes the launch stop at a server chooser.
        AppHost.app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppHost.launch(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With the short 200 timeout, settle returns false, which shows the main screen waits for
        // a choice.
        assertFalse(AppHost.settle(AppIntroActivityTest::mainStarted, 200));

        // Choosing the item at position 4 lets the launch go on to the main screen.
        shadowOf(dialog.getListView()).performItemClick(4);
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));
    }

    @Test
    public void invalidDeviceIdAsksForThePhoneState() throws Exception {
        // The id that many devices share identifies nobody.
        Settings.Secure.putString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // With the shared id in settings, the launch asks for READ_PHONE_STATE. Granting it lets
        // the main screen open.
        answerPermission(AppHost.launch(null), PackageManager.PERMISSION_GRANTED);
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));

        // Denying the permission leaves no usable id, and the launch stops with an error dialog.
        answerPermission(AppHost.launch(null), PackageManager.PERMISSION_DENIED);
        assertEquals("No valid device id", dialogMessage());
    }

    /**
     * First clears earlier started intents, so mainStarted reflects only this launch. Then it
     * checks that the requested permission is READ_PHONE_STATE. Finally it passes the result
     * straight to the fragment tagged permissions, with request code 0.
     */
    private static void answerPermission(Activity intro, int result) {
        shadowOf(AppHost.app()).clearNextStartedActivities();
        Fragment fragment = ((FragmentActivity) intro).getSupportFragmentManager().findFragmentByTag("permissions");
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{result});
    }

    @Test
    public void deepLinkIsHandledAfterThePreloader() throws Exception {
        // The link is passed as the launch argument. Its feed is not active in the served data, so
        // a dialog appears.
        AppHost.launch("calletro://feed");
        assertTrue(AppHost.settle(() -> dialogMessage() != null));
        assertEquals("No feed is active right now.", dialogMessage());
        // The main screen is held back while the link's dialog is showing.
        assertFalse(mainStarted());
        // Counts localization requests before the broadcast, so the later check only needs a
        // higher count.
        long localizationLoads = localizationLoads();
        // Fires a broker notification by its numeric type with no payload. After it, the test
        // expects new localization requests.
        APMessageBroker.getInstance().fireNotificationsByType(268435487, null);
        assertTrue(AppHost.settle(() -> localizationLoads() > localizationLoads));
        // The reload does not run the follow-up loading, and the link, again.
        assertFalse(AppHost.settle(() -> ShadowDialog.getShownDialogs().size() > 1, 500));

        // Dismissing the link's dialog releases the launch to the main screen.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));
    }

    /**
     * Counts every request whose path is under localizations, including those from earlier steps
     * of the test.
     */
    private static long localizationLoads() {
        return AppHost.server().getRequests().stream().filter(r -> r.getRequestURI().getPath().startsWith("/localizations/")).count();
    }

    @Test
    public void failedLoadsReachTheExceptionHandlerButPluginsAreOptional() throws Exception {
        // Copies the default data to a temporary folder, so files can be deleted without touching
        // the default root.
        File data = AppHost.copy(ContentServer.DEFAULT_ROOT.toPath(), Files.createTempDirectory("data")).toFile();
        // Without the plugin configuration file, the launch still has to reach the main screen.
        new File(data, "plugins/calletro-demo/1.0/plugin_configurations.json").delete();
        AppHost.serveFrom(data);
        AppHost.launch(null);
        assertTrue(AppHost.settle(AppIntroActivityTest::mainStarted));

        // The account file is required: its 404 shows up in the error dialog's text.
        new File(data, "accounts/calletro-demo.json").delete();
        AppHost.launch(null);
        assertTrue(AppHost.settle(() -> dialogMessage() != null));
        assertTrue(dialogMessage().contains("404"));
    }
}
