/*
 * Tests plugin screens opened from side-menu items. It checks which container each screen opens
 * in, its ad ids, the offline fallback, the About and Contact us screens, and the Facebook and
 * Twitter sign-in switches. openItem launches to the main screen, opens the menu and taps an item
 * by its title. serveChanged edits the served data before launch, so a single setting can vary.
 * The @After hook also clears the Facebook and Twitter signed-in users and logs out, so sign-in
 * state never carries over between tests.
 */
package com.calletro.genericapp.activities;

import static com.calletro.genericapp.activities.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsAboutDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsContactUsDetailsFragment;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.plugins.advertisement.CachedContext;
import com.calletro.util.APDebugUtil;
import com.calletro.util.TwitterUtil;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/**
 * The plugin screens that menu items open: their presentation, the settings screens and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

    @After
    public void reset() throws Exception {
        MainScreens.reset();
        LoginManager.setSignedInUser(null);
        LoginManager.getInstance().logOut();
        TwitterAuthClient.setSignedInUser(null);
    }

    static void click(Activity activity, View view) {
        view.performClick();
        // Switch clicks run 100 ms of frames, shorter than the second the MainScreens helpers use.
        AppHost.frames(activity, 100);
    }

    static GenericMainFragmentActivity openItem(String title) throws Exception {
        GenericMainFragmentActivity activity = main();
        openMenu(activity);
        tap(activity, title);
        return activity;
    }

    static Fragment content(FragmentActivity activity) {
        // Unlike screen(), returns the fragment itself, so a test can check its class.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pluginScreensOpenAsTheirStyleSaysKeepTheirAdIdsAndGiveWayOffline() throws Exception {
        GenericMainFragmentActivity activity = openItem("Version");
        Fragment about = content(activity);
        assertTrue(about instanceof SettingsAboutDetailsFragment);
        assertEquals("settings_about", screen(activity));
        // Its interstitial is not limited to once: the screen leaves display_interstitial_once out.
        assertEquals("about_banner", AdCacheManager.getBannerId((CachedContext) about));
        assertEquals("about_interstitial", AdCacheManager.getInterstitialId((CachedContext) about));

        openMenu(activity);
        tap(activity, "Contact us");
        // Contact us opens in an activity of its own with its own fragment frame, not in the main
        // content frame.
        FragmentActivity contact = (FragmentActivity) AppHost.followStartedActivity();
        assertTrue(contact.getSupportFragmentManager().findFragmentById(R.id.generic_set_fragment_frame) instanceof SettingsContactUsDetailsFragment);
        // Back closes that activity, so the next menu tap acts on the main one again.
        contact.onBackPressed();

        openMenu(activity);
        tap(activity, "Scores");
        assertTrue(content(activity) instanceof ReactNativeFragment);
        // The React Native screen leaves exactly one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Clearing the active network and broadcasting the change puts the app offline. Back pops
        // Scores, and Version then yields the offline screen instead of its plugin screen.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        back(activity);
        openMenu(activity);
        tap(activity, "Version");
        assertEquals("offline", screen(activity));
    }

    @Test
    public void aPluginScreenWhoseClassIsMissingOpensNothing() throws Exception {
        // Renames the fragment class in the plugin configuration so it cannot be resolved; tapping
        // Version must then leave home in place.
        AppHost.serveChanged("plugins/calletro-demo/1.0/plugin_configurations.json", "SettingsAboutDetailsFragment", "Missing");
        assertEquals("home", screen(openItem("Version")));
    }

    @Test
    public void aboutShowsVersionTextAndLabelAndSevenTapsMakeADebugBuildsUserAMember() throws Exception {
        // Turns on show_company_label in the account, which makes the company label visible.
        AppHost.serveChanged(extension("show_company_label", "true"));
        GenericMainFragmentActivity activity = main();
        // Marks the running app debuggable before About opens. The seven-tap check belongs to
        // debug builds.
        AppHost.app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        openMenu(activity);
        tap(activity, "Version");
        assertEquals("1.0", text(activity, R.id.tvVersionLabel));
        assertEquals("A demo of the Calletro app.", text(activity, R.id.tvAboutTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCompanyLabel).getVisibility());

        // Six taps leave the user a non-member; the seventh makes the user a member and shows a
        // toast.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.tvVersionLabel).performClick();
        }
        assertFalse(APDebugUtil.isCalletroMember());
        activity.findViewById(R.id.tvVersionLabel).performClick();
        assertTrue(APDebugUtil.isCalletroMember());
        assertEquals("Calletro member!!!", ShadowToast.getTextOfLatestToast());
    }

    private static Intent mailFrom(String row) throws Exception {
        // Contact us opens in its own activity, so the row is tapped there. The mail intent it
        // starts is read from the application's queue of started activities.
        openItem("Contact us");
        tap(AppHost.followStartedActivity(), row);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void contactRowsOpenASupportMailToTheConfiguredElseTheDefaultAddress() throws Exception {
        Intent mail = mailFrom("Report a problem");
        assertEquals("mailto:feedback@calletro.example", mail.getDataString());
        assertEquals("A problem in the app", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Resets between the two launches, so the second launch reads the changed account in a
        // fresh app.
        MainScreens.reset();
        // Deletes the configured feedback_email entry, so the row falls back to the default
        // support address and uses its own subject.
        AppHost.serveChanged(ACCOUNT, "\"feedback_email\": \"feedback@calletro.example\",", "");
        mail = mailFrom("Send feedback");
        assertEquals("mailto:support@calletro.example", mail.getDataString());
        assertEquals("Feedback on the app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void facebookSwitchLogsInAndShowsTheUserAndOffRestoresTheDefaults() throws Exception {
        GenericMainFragmentActivity activity = openItem("Facebook");
        CompoundButton connect = activity.findViewById(R.id.settings_switch_button);
        // With no signed-in user, the click leaves the switch off.
        click(activity, connect);
        assertFalse(connect.isChecked());

        // Sets the profile the login returns, so the next click turns the switch on and shows the
        // profile's name.
        LoginManager.setSignedInUser(new Profile("7", "Ada Quay", "http://127.0.0.1:8765/images/avatar.png"));
        click(activity, connect);
        assertTrue(connect.isChecked());
        assertEquals("Ada Quay", text(activity, R.id.tvFacebookUserName));
        ImageView avatar = activity.findViewById(R.id.ivFacebookAvatar);
        // The avatar loads asynchronously from the profile's image URL. The test polls until the
        // drawable is no longer the default facebook_avatar resource.
        assertTrue(AppHost.settle(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.facebook_avatar));

        // Turning the switch off clears the access token and restores the default name text and
        // avatar.
        click(activity, connect);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("Not connected", text(activity, R.id.tvFacebookUserName));
        assertEquals(R.drawable.facebook_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void twitterSwitchLogsInFetchesTheUserAndOffLogsOut() throws Exception {
        GenericMainFragmentActivity activity = openItem("Twitter");
        CompoundButton connect = activity.findViewById(R.id.settings_switch_button);
        click(activity, connect);
        assertFalse(connect.isChecked());
        // With no session, the click stays off and toasts "Logged Out".
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());

        TwitterAuthClient.setSignedInUser(new TwitterAuthClient.TwitterSession("4242-token", "secret"));
        click(activity, connect);
        assertTrue(connect.isChecked());
        // The user name is fetched after login completes, so the test polls for it.
        assertTrue(AppHost.settle(() -> "Ada Quay".equals(text(activity, R.id.tvTwitterUserName))));
        ImageView avatar = activity.findViewById(R.id.ivTwitterAvatar);
        assertTrue(AppHost.settle(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.facebook_avatar));

        // Clears earlier toasts, so the "Logged Out" checked next can only come from the logout
        // click.
        ShadowToast.reset();
        click(activity, connect);
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        assertFalse(TwitterUtil.isAuthenticated());
        assertEquals("Not connected", text(activity, R.id.tvTwitterUserName));
    }
}
