/*
 * Builds the settings "about" screen and also serves as a plugin screen that can open itself.
 * onCreateView inflates the left-to-right or right-to-left layout, shows the app version and a
 * description, and shows or hides the company label according to the app configuration. The
 * description is either the one passed to newInstance or, when that is empty, the localized HTML
 * "about_summary" text. present and generateFragment both create instances with no description.
 * The TV fragment and the presentation style are delegated to PluginScreenDefaults.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.plugin_manager.screen.PluginScreenDefaults;
import com.calletro.plugin_manager.screen.view.AdFragment;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

public class SettingsAboutDetailsFragment extends AdFragment implements PluginScreen {
    /**
     * The tap that raises the counter to 7 is the first one to act.
     */
    private static final int NUMBER_OF_CLICKED_TO_BE_CALLETRO_MEMBER = 7;
    private static final String CALLETRO_MEMBER_MESSAGE = "Calletro member!!!";

    /**
     * This field is static, so each newInstance call replaces the description for every instance
     * that builds its view afterwards.
     */
    private static String mDescription;
    private int versionViewClickedCounter = 0;

    /**
     * The description is stored before the fragment is built, because onCreateView reads the
     * static field and not fragment arguments; passing null selects the localized summary.
     */
    public static SettingsAboutDetailsFragment newInstance(String description) {
        mDescription = description;

        return new SettingsAboutDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout variant is chosen once, at inflation, from AppData.isRTL.
        View view = inflater.inflate((AppData.isRTL() ? R.layout.settings_about_details_fragment_rtl : R.layout.settings_about_details_fragment), container, false);

        TextView tvVersionLabel = (TextView) view.findViewById(R.id.tvVersionLabel);
        TextView tvAboutTextView = (TextView) view.findViewById(R.id.tvAboutTextView);

        tvVersionLabel.setText(OSUtil.getAppVersion(getActivity()));

        // A null or empty description falls back to the localized summary, which is parsed as
        // HTML; a supplied description is set as plain text, so its markup is not interpreted.
        if (StringUtil.isEmpty(mDescription)) {
            tvAboutTextView.setText(Html.fromHtml(StringUtil.getTextFromKey("about_summary")));
        } else {
            tvAboutTextView.setText(mDescription);
        }

        TextView tvCompanyLabel = (TextView) view.findViewById(R.id.tvCompanyLabel);
        tvCompanyLabel.setVisibility(GenericAppConfigurationUtil.showCompanyLabel() ? View.VISIBLE : View.GONE);

        // Hidden debug feature: tapping the version label repeatedly marks the user as a member
        if (APDebugUtil.getIsInDebugMode() && ! APDebugUtil.isCalletroMember()) {
            tvVersionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter is per view and is never reset. The seventh tap and every tap
                    // after it call setCalletroMember and show the toast again.
                    versionViewClickedCounter ++;

                    if (versionViewClickedCounter >= NUMBER_OF_CLICKED_TO_BE_CALLETRO_MEMBER) {
                        APDebugUtil.setCalletroMember();

                        Toast.makeText(view.getContext(), CALLETRO_MEMBER_MESSAGE, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is reported on every resume, not only on first display.
        AnalyticsAgentUtil.setScreenView(getActivity(), "Setting - About");
    }

    @Override
    public void present(Context context, final HashMap<String, Object> playableConfiguration, Serializable presentationParent, final boolean addHomeAsParentAndroidActivity) {
        // presentationParent and addHomeAsParentAndroidActivity are not used; the title is cast
        // from the "title" entry, so a non-String value there throws ClassCastException.
        SettingsAboutDetailsFragment fragment = newInstance(null);
        PluginScreenUtil.presentFragmentActivity(context, (String) playableConfiguration
                .get("title"), fragment);
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> playableConfiguration, Serializable presentationParent) {
        return newInstance(null);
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
