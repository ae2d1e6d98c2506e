/*
 * Builds the settings screen that connects Twitter. The switch starts on, with the user's name and
 * avatar loaded, when TwitterUtil reports an authenticated session, and off otherwise. Turning it
 * on starts TwitterAuthenticationUtil.logIn: success loads the profile, while an error or a cancel
 * turns the switch back off. Turning it off logs out and resets the name and avatar, but only
 * while the fragment is attached to an activity. The profile is fetched with twitter4j on a
 * background thread, and the views are updated by posting back to them. Each toggle logs an
 * analytics event carrying the new status.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.plugin_manager.screen.PluginScreenDefaults;
import com.calletro.plugin_manager.screen.view.AdFragment;
import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.ui.CustomTextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.User;

@SuppressLint("NewApi")
public class SettingsTwitterDetailsFragment extends AdFragment implements PluginScreen {
    /**
     * The listener is kept in a field so the login success callback can detach it and attach it
     * again around setTwitterSection.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private String TAG = SettingsTwitterDetailsFragment.class.getSimpleName();

    public static SettingsTwitterDetailsFragment newInstance() {
        return new SettingsTwitterDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_twitter_details_fragment, container, false);

        final CompoundButton switchView = (CompoundButton) view.findViewById(R.id.settings_switch_button);
        final TextView name = (TextView) view.findViewById(R.id.tvTwitterUserName);
        final ImageView avatar = (ImageView) view.findViewById(R.id.ivTwitterAvatar);

        if(!AppData.isRTL()) {
            ((CustomTextView) view.findViewById(R.id.tvTitle)).setGravity(Gravity.LEFT);
        }

        // This runs before the listener is attached, so setting the initial state does not start a
        // login or log an event.
        if(TwitterUtil.isAuthenticated()) {
            setTwitterSection(switchView, avatar, name);
        } else {
            switchView.setChecked(false);
        }

        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> eventData = new HashMap<>();
                if (isChecked) {
                    //login to twitter
                    final TwitterAuthenticationUtil.TwitterLoginListener loginListener = new TwitterAuthenticationUtil.TwitterLoginListener() {
                        @Override
                        public void onSuccess() {
                            // Detaching the listener means the setChecked(true) inside
                            // setTwitterSection cannot re-enter it and start a second login;
                            // attaching the same instance afterwards restores normal toggling.
                            switchView.setOnCheckedChangeListener(null);
                            setTwitterSection(switchView, avatar, name);
                            switchView.setOnCheckedChangeListener(onCheckedChangeListener);
                        }

                        @Override
                        public void onError() {
                            // The listener is still attached, so this re-enters it with false and
                            // runs the logout branch. That shows the toast, logs out, resets the
                            // views and logs an OFF event.
                            switchView.setChecked(false);
                        }

                        @Override
                        public void onCancel() {
                            switchView.setChecked(false);
                        }
                    };

                    // ON is logged when the login starts, before it succeeds or fails.
                    TwitterAuthenticationUtil.logIn(SettingsTwitterDetailsFragment.this.getActivity(), loginListener);
                    eventData.put("New Status", "ON");

                } else {
                    //logout
                    if ( SettingsTwitterDetailsFragment.this.getActivity() != null ) {
                        Toast.makeText(SettingsTwitterDetailsFragment.this.getActivity(), "Logged Out",
                                Toast.LENGTH_SHORT).show();
                        TwitterUtil.logOut();
                        // The avatar goes back to the bundled default drawable and the name to the
                        // localized "default_user_name".
                        avatar.setImageResource(R.drawable.facebook_avatar);
                        ((CustomTextView) name).setTextFromKey("default_user_name");
                    }
                    eventData.put("New Status", "OFF");
                }
                AnalyticsAgentUtil.logEvent("Settings: Connect to Twitter Clicked", eventData);
            }
        };

        switchView.setOnCheckedChangeListener(onCheckedChangeListener);

        return view;
    }

    /**
     * Marks the switch on, then starts a new thread for each call to fetch the authenticated user.
     * twitter.getId and showUser are network calls, so they must not run on the main thread. Any
     * exception from them, or from the later steps, is caught and printed, which leaves the name
     * and avatar unchanged. The views are only touched inside Runnables posted to them.
     */
    private void setTwitterSection(final CompoundButton switchView, final ImageView avatar, final TextView name) {
        switchView.setChecked(true);
        // User details are fetched off the main thread, views are updated via post()
        Thread userThread = new Thread(new Runnable() {
            @Override
            public void run() {
            Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
            try {
                // getId resolves the authenticated account's id, and showUser fetches that
                // account's profile.
                final User user = twitter.showUser(twitter.getId());
                final String userName = user.getName();
                // Posting to the view runs setText on the UI thread, since the view cannot be
                // changed from this worker thread.
                name.post(new Runnable() {
                    @Override
                    public void run() {
                        name.setText(userName);
                    }
                });
                // The original-size profile image URL is used for the avatar.
                final String profileImage = user.getOriginalProfileImageURL();
                // The image load is started from the UI thread through the avatar's own post.
                avatar.post(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(profileImage);

                        // A plain ImageLoader is used here with an inline listener, unlike the
                        // CustomImageLoader used for Facebook.
                        new ImageLoader(imageHolder, new ImageLoader.APImageListener() {
                            @Override
                            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

                            }
                            @Override
                            public void onTaskStart() {
                                Log.d(TAG, "Loading user avatar...");
                            }
                            @Override
                            public void onTaskComplete(ImageLoader.ImageHolder[] imageResults) {
                                // Only the first result is used; an empty array leaves the avatar
                                // as it was.
                                if (imageResults.length > 0) {
                                    avatar.setImageDrawable(imageResults[0].getDrawable());
                                }
                            }

                            @Override
                            public void handleException(Exception e) {
                                // A failed image load is only logged, and the current avatar
                                // stays.
                                Log.d(TAG, "Loading user avatar error");
                            }
                        }).loadImages();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        });
        userThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is reported on every resume.
        AnalyticsAgentUtil.setScreenView(getActivity(), "Setting - Twitter");
    }

    @Override
    public void present(Context context, HashMap<String, Object> playableConfiguration, Serializable presentationParent, boolean addHomeAsParentAndroidActivity) {
        SettingsTwitterDetailsFragment fragment = newInstance();
        // The other arguments are ignored; a non-String "title" value throws ClassCastException.
        PluginScreenUtil.presentFragmentActivity(context, (String) playableConfiguration
                .get("title"), fragment);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> playableConfiguration, Serializable presentationParent) {
        // The configuration and parent are ignored, and each call returns a new instance.
        return newInstance();
    }

    @Override
    public android.app.Fragment generateTVFragment(HashMap<String, Object> playableConfiguration, Serializable presentationParent) {
        return PluginScreenDefaults.generateTVFragment(this, playableConfiguration, presentationParent);
    }

    @Override
    public int getPresentationStyle(HashMap<String, Object> playableConfiguration) {
        return PluginScreenDefaults.getPresentationStyle(this, playableConfiguration);
    }
}
