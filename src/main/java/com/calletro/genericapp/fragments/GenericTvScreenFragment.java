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
 * its title and the source of its content, as GenericScreenFragment shows them.
 */
public class GenericTvScreenFragment extends Fragment {

    public static GenericTvScreenFragment newInstance(String screenId, String title, String source) {
        GenericTvScreenFragment fragment = new GenericTvScreenFragment();
        fragment.setArguments(GenericScreenFragment.newInstance(screenId, title, source, null).getArguments());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_screen_fragment, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(getArguments().getString(GenericScreenFragment.SCREEN_TITLE));
        TextView source = view.findViewById(R.id.screen_source);
        source.setText(getArguments().getString(GenericScreenFragment.SOURCE));
        source.setVisibility(StringUtil.isNotEmpty(getArguments().getString(GenericScreenFragment.SOURCE)) ? View.VISIBLE : View.GONE);
        return view;
    }
}
