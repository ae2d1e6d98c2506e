package com.calletro.genericapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.util.StringUtil;

/**
 * A UI-builder screen in a TV browse row's main area (a platform fragment, as leanback's are):
 * its title and the source of its content.
 */
public class GenericTvScreenFragment extends Fragment {

    static final String SCREEN_ID = "ui_builder_screen_id";
    static final String SCREEN_TITLE = "screen_title";
    static final String SOURCE = "source_id";

    public static GenericTvScreenFragment newInstance(String screenId, String title, String source) {
        Bundle arguments = new Bundle();
        arguments.putString(SCREEN_ID, screenId);
        arguments.putString(SCREEN_TITLE, title);
        arguments.putString(SOURCE, source);
        GenericTvScreenFragment fragment = new GenericTvScreenFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_screen_fragment, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(getArguments().getString(SCREEN_TITLE));
        TextView source = view.findViewById(R.id.screen_source);
        source.setText(getArguments().getString(SOURCE));
        source.setVisibility(StringUtil.isNotEmpty(getArguments().getString(SOURCE)) ? View.VISIBLE : View.GONE);
        return view;
    }
}
