/*
 * Builds the settings contact screen, which has two rows: report a problem and send feedback. A
 * tap on either row logs an analytics event with the email type and then resolves the recipient
 * address. It uses the app's "feedback_email" extension if present, otherwise a localized default.
 * It then opens a support mail with that row's localized subject and body. present opens the
 * screen in a fragment activity titled from the configuration's "title". The TV and
 * presentation-style calls are delegated to PluginScreenDefaults.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.plugin_manager.screen.PluginScreenDefaults;
import com.calletro.plugin_manager.screen.view.AdFragment;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsContactUsDetailsFragment extends AdFragment implements PluginScreen {

    public static SettingsContactUsDetailsFragment newInstance() {
        return new SettingsContactUsDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_contact_us_details_fragment, container, false);

        // A single map is shared by both click handlers; each click overwrites the "Email Type"
        // key before logging, so the map holds one entry and reflects the last row tapped.
        final Map eventData = new HashMap<>();
        View llReportContainer =  view.findViewById(R.id.llReportContainer);
        llReportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventData.put("Email Type", "Problem");
                AnalyticsAgentUtil.logEvent("Settings: Email Button Clicked", eventData);
                // The localized default address is kept when the lookup or the String cast throws,
                // or when the app has no feedback_email.
                String mailToValue = StringUtil.getTextFromKey("feedback_default_support_email");
                try {
                    Object configured = AppData.getAPExtension("feedback_email");
                    mailToValue = configured != null ? (String) configured : mailToValue;
                } catch (Exception e) {
                }

                // Three newlines are appended after the localized body, which leaves blank lines
                // below the prefilled text.
                OSUtil.launchSupportMail(getActivity(), mailToValue,
                        StringUtil.getTextFromKey("reportaproblem_subject"), StringUtil.getTextFromKey("reportaproblem_body") + "\n\n\n");
            }
        });

        View llSendFeedBackContainer = view.findViewById(R.id.llSendFeedBackContainer);
        llSendFeedBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventData.put("Email Type", "Feedback");
                AnalyticsAgentUtil.logEvent("Settings: Email Button Clicked", eventData);

                // The address is resolved the same way as in the report handler, with the same
                // fallback on a missing value or an exception.
                String mailToValue = StringUtil.getTextFromKey("feedback_default_support_email");
                try {
                    Object configured = AppData.getAPExtension("feedback_email");
                    mailToValue = configured != null ? (String) configured : mailToValue;
                } catch (Exception e) {
                }

                // The only difference from the report handler is the pair of subject and body
                // keys.
                OSUtil.launchSupportMail(getActivity(), mailToValue
                        , StringUtil.getTextFromKey("feedback_subject"), StringUtil.getTextFromKey("feedback_body") + "\n\n\n");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is reported on every resume.
        AnalyticsAgentUtil.setScreenView(getActivity(), "Setting - Contactus");
    }

    @Override
    public void present(Context context, final HashMap<String, Object> playableConfiguration, Serializable presentationParent, final boolean addHomeAsParentAndroidActivity) {
        SettingsContactUsDetailsFragment fragment = newInstance();
        // The other arguments are ignored; a non-String "title" value throws ClassCastException.
        PluginScreenUtil.presentFragmentActivity(context, (String) playableConfiguration
                .get("title"), fragment);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> playableConfiguration, Serializable presentationParent) {
        // The configuration and parent are ignored, and the result is the same screen every time.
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
