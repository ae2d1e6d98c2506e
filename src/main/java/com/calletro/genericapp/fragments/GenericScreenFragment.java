package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;

/**
 * A UI-builder screen in the content frame: its title and the source of its content. Stands for
 * the generic screen built from the screen's component metadata (GenericSetBaseFragment) until
 * that is in the build.
 */
public class GenericScreenFragment extends Fragment {

    static final String SCREEN_ID = "ui_builder_screen_id";
    static final String SCREEN_TITLE = "screen_title";
    static final String SOURCE = "source_id";
    static final String CATEGORY = "category";

    /**
     * category: the screen's data when it shows a category, else null.
     */
    public static GenericScreenFragment newInstance(String screenId, String title, String source, APCategory category) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(CATEGORY, category);
        arguments.putString(SCREEN_ID, screenId);
        arguments.putString(SCREEN_TITLE, title);
        arguments.putString(SOURCE, source);
        GenericScreenFragment fragment = new GenericScreenFragment();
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

    /**
     * Hands the screen's data to its activity, as the generic screen does once its data is loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        APCategory category = (APCategory) getArguments().getSerializable(CATEGORY);
        if (category != null && getActivity() instanceof GenericBaseFragmentActivity) {
            ((GenericBaseFragmentActivity) getActivity()).onGenericSetDataLoaded(category);
        }
    }
}
