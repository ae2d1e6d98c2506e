/*
 * Shows an offline message and watches connectivity while resumed. onResume registers a receiver
 * for connectivity broadcasts, onPause removes it, and a broadcast that finds the device connected
 * recreates the host activity. The message text is looked up through StringUtil under the
 * offline_screen_message key.
 */
package com.calletro.genericapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.util.APConnectivity;
import com.calletro.util.StringUtil;

/**
 * Takes a screen's place while the device is offline. When the connection returns, the
 * activity is recreated, so the screen that was chosen comes back.
 */
public class OfflineFragment extends Fragment {

    static final String MESSAGE_KEY = "offline_screen_message";

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts also arrive when the connection is lost, hence the isConnected check; the
            // activity check covers a broadcast that arrives after the fragment was detached.
            if (APConnectivity.isConnected(context) && getActivity() != null) {
                getActivity().recreate();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_fragment, container, false);
        ((TextView) view.findViewById(R.id.offline_message)).setText(StringUtil.getTextFromKey(MESSAGE_KEY));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering and unregistering are paired over onResume and onPause, so the receiver is
        // registered only while the fragment is resumed, and never twice.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(connectivityReceiver);
    }
}
