/*
 * Hosts a UI-builder screen inside a platform fragment. newInstance stores the screen id, title,
 * source type and source in the arguments, and onCreateView inflates a layout that holds
 * screen_container. onViewCreated then asks NavigationUtils for the screen's fragment and places
 * it in that container through the activity's support fragment manager.
 */
package com.calletro.genericapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.NavigationUtils;

/**
 * A UI-builder screen in a TV browse row's main area (a platform fragment, as leanback's are): a
 * container of its own, into which the activity's fragment manager puts the screen's generic-set
 * fragment, with the item's source as its data.
 */
public class GenericTvScreenFragment extends Fragment {

    /**
     * Keys of the arguments bundle; package-private, so they are shared only within this package.
     */
    static final String SCREEN_ID = "ui_builder_screen_id";
    static final String SCREEN_TITLE = "screen_title";
    static final String SOURCE_TYPE = "source_type";
    static final String SOURCE = "source_id";

    public static GenericTvScreenFragment newInstance(String screenId, String title, String sourceType, String source) {
        Bundle arguments = new Bundle();
        arguments.putString(SCREEN_ID, screenId);
        arguments.putString(SCREEN_TITLE, title);
        arguments.putString(SOURCE_TYPE, sourceType);
        arguments.putString(SOURCE, source);
        GenericTvScreenFragment fragment = new GenericTvScreenFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.generic_screen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The container exists only once the view is created, so the inner fragment is placed
        // here, not in onCreate. replace drops whatever the container held, so a recreated view
        // gets one screen fragment, not two. The activity must be a FragmentActivity, since the
        // inner fragment is a support fragment.
        super.onViewCreated(view, savedInstanceState);
        ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_container, NavigationUtils.getScreenFragment(getActivity(), getArguments().getString(SCREEN_ID),
                        getArguments().getString(SCREEN_TITLE), getArguments().getString(SOURCE_TYPE), getArguments().getString(SOURCE)))
                .commit();
    }
}
