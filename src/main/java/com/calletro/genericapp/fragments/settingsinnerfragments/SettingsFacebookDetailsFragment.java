/*
 * Builds the settings screen that connects Facebook. The switch starts on, with the profile
 * loaded, when the basic-permission token is valid, and off otherwise. Turning it on asks
 * FacebookUtil for a token: success fills in the name and avatar, while an error or a cancel turns
 * the switch back off. Turning it off clears the token and restores the default avatar and
 * localized name. Each toggle logs an analytics event carrying the new status. The plugin-screen
 * methods open or generate fresh instances.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APUser;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.plugin_manager.screen.PluginScreenDefaults;
import com.calletro.plugin_manager.screen.view.AdFragment;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.ui.CustomTextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class SettingsFacebookDetailsFragment extends AdFragment implements PluginScreen {
    private String TAG = SettingsFacebookDetailsFragment.class.getSimpleName();

    public static SettingsFacebookDetailsFragment newInstance() {
        return new SettingsFacebookDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_facebook_details_fragment, container, false);

        final CompoundButton switchView = (CompoundButton) view.findViewById(R.id.settings_switch_button);
        final TextView nameTextView = (TextView) view.findViewById(R.id.tvFacebookUserName);
        final ImageView avatar = (ImageView) view.findViewById(R.id.ivFacebookAvatar);

        // Only left-to-right layouts force left gravity on the title; right-to-left keeps the
        // layout's own gravity.
        if(!AppData.isRTL()) {
            ((CustomTextView) view.findViewById(R.id.tvTitle)).setGravity(Gravity.LEFT);
        }

        // The initial state is set before the listener is attached below, so these setChecked
        // calls do not start a login or log an event.
        if(FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            setFacebookSection(switchView, avatar, nameTextView);
        }
        else {
            switchView.setChecked(false);
        }

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> eventData = new HashMap<>();
                if (isChecked) {
                    AppData.getFacebookAppId();
                    FacebookUtil.updateTokenIfNeeded(SettingsFacebookDetailsFragment.this.getActivity(),
                                                     APPermissionsType.Basic, new FBAuthoriziationListener() {
                        @Override
                        public void onError(Exception exception) {
                            // Because the listener is attached by now, unchecking here re-enters
                            // it with false. That clears the token, resets the name and avatar,
                            // and logs an OFF event after the ON one.
                            switchView.setChecked(false);
                        }

                        @Override
                        public void onSuccess() {
                            // The switch is already on here, so setChecked(true) inside
                            // setFacebookSection changes nothing and does not fire the listener
                            // again.
                            setFacebookSection(switchView, avatar, nameTextView);

                        }

                        @Override
                        public void onCancel() {
                            switchView.setChecked(false);
                        }
                    });
                    // ON is logged as soon as authorization starts, before its outcome is known.
                    eventData.put("New Status", "ON");
                }
                else {
                    // Turning the switch off takes effect at once, with no confirmation.
                    FacebookUtil.clearToken();
                    avatar.setImageResource(R.drawable.facebook_avatar);
                    ((CustomTextView) nameTextView).setTextFromKey("default_user_name");
                    eventData.put("New Status", "OFF");

                }
                // One event is logged per change of state, with "New Status" set to ON or OFF.
                AnalyticsAgentUtil.logEvent("Settings: Facebook Login Button Switched", eventData);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgentUtil.setScreenView(getActivity(), "Setting - Facebook");
    }

    /**
     * Marks the switch on, then loads the user asynchronously and fills the views when the result
     * arrives. The name is replaced only when it is non-empty, so an empty name keeps the current
     * text. The avatar is loaded from the profile picture URL through CustomImageLoader. An
     * exception is ignored, which leaves the name and avatar as they were. When called from
     * onCreateView it runs before the listener is attached, so setChecked(true) does not trigger a
     * login.
     */
    private void setFacebookSection(final CompoundButton switchView, final ImageView avatar, final TextView nameTextView) {
        switchView.setChecked(true);
        FacebookUtil.loadUserInfo(new AsyncTaskListener<APUser>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APUser user) {
                String name = user.getName();
                if (nameTextView != null && !StringUtil.isEmpty(name)) {
                    nameTextView.setText(name);
                }
                if (avatar != null) {
                    // The image holder wraps the profile picture URL, and CustomImageLoader puts
                    // the loaded image into the avatar view.
                    final ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(user.getProfile_picture_url());
                    (new CustomImageLoader(avatar, imageHolder)).loadImage();
                }
            }

            @Override
            public void handleException(Exception exception) {
            }
        });
    }

    @Override
    public void present(Context context, final HashMap<String, Object> playableConfiguration, Serializable presentationParent, final boolean addHomeAsParentAndroidActivity) {
        SettingsFacebookDetailsFragment fragment = newInstance();
        // The other arguments are ignored; a non-String "title" value throws ClassCastException.
        PluginScreenUtil.presentFragmentActivity(context, (String) playableConfiguration
                .get("title"), fragment);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> playableConfiguration, Serializable presentationParent) {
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
