/*
 * Opens a screen showing one channel's EPG. The launcher packs a title and channel id into the
 * intent, createFragment copies the id into the fragment's arguments, and the fragment shows the
 * channel's name.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;

/**
 * The EPG screen of a channel of the account, under the title given.
 */
public class GenericEPGFragmentActivity extends GenericSetFragmentActivity {

    static final String CHANNEL_ID = "channel_id";

    public static void launchGenericEPGActivity(Context context, String title, String channelId) {
        // TITLE comes from the parent class; a null channelId reaches the fragment as null.
        context.startActivity(new Intent(context, GenericEPGFragmentActivity.class).putExtra(TITLE, title).putExtra(CHANNEL_ID, channelId));
    }

    @Override
    protected Fragment createFragment() {
        Bundle arguments = new Bundle();
        // The id is passed in arguments instead of a field, so it survives the fragment being
        // recreated by the system.
        arguments.putString(CHANNEL_ID, getIntent().getStringExtra(CHANNEL_ID));
        Fragment fragment = new EPGFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The channel's EPG: the channel by its name (by its id when the account lacks it). */
    public static class EPGFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.epg_fragment, container, false);
            String channelId = getArguments().getString(CHANNEL_ID);
            // A missing account or an unknown id both give null here, so the raw id is shown
            // instead; a null id shows empty text.
            APChannel channel = AppData.getAPAccount() != null ? AppData.getAPAccount().getChannel(channelId) : null;
            ((TextView) view.findViewById(R.id.epg_channel_name)).setText(channel != null ? channel.getName() : channelId);
            return view;
        }
    }
}
