package com.calletro.genericapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.components.presenter.LegacyReactNativeGenericPresenter;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.reactnative.presenter.ReactView;
import com.facebook.react.ReactRootView;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A React Native screen outside the single bundle: the module RNRoot of the plugin's own bundle,
 * with extra props, full screen.
 */
public class LegacyReactNativeFragment extends Fragment implements PluginScreen {

    static final String PLUGIN_ID = "plugin_id";
    static final String EXTRA_PROPS = "extra_props";

    private final LegacyReactNativeGenericPresenter presenter = new LegacyReactNativeGenericPresenter();

    /** The plugin is the link's module_name, its props the link's extraProps. */
    public static Fragment createFromUrlScheme(Uri uri) {
        return create(uri.getQueryParameter("module_name"), uri.getQueryParameter("extraProps"));
    }

    static Fragment create(String pluginId, String extraProps) {
        Bundle arguments = new Bundle();
        arguments.putString(PLUGIN_ID, pluginId);
        arguments.putString(EXTRA_PROPS, extraProps);
        Fragment fragment = new LegacyReactNativeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenView view = new ScreenView(getActivity());
        view.setId(R.id.react_native_view_container);
        presenter.setPluginId(getArguments().getString(PLUGIN_ID));
        String extraProps = getArguments().getString(EXTRA_PROPS);
        presenter.setExtraProps(extraProps != null ? extraProps : "");
        presenter.register(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.show();
    }

    @Override
    public void onDestroyView() {
        presenter.cancelShow();
        super.onDestroyView();
    }

    /** A plugin screen's fragment: its type names the plugin. */
    @Override
    public Fragment generateFragment(HashMap<String, Object> configurationJSON, Serializable extension) {
        return create((String) configurationJSON.get("type"), null);
    }

    @Override
    public void present(Context context, HashMap<String, Object> configurationJSON, Serializable extension, boolean shouldFinish) {
        String pluginId = (String) configurationJSON.get("type");
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, (String) configurationJSON.get("name"),
                () -> create(pluginId, null));
    }

    /** Holds the React view, full screen. */
    static class ScreenView extends FrameLayout implements ReactView {

        ScreenView(Context context) {
            super(context);
        }

        @Override
        public void resizeHeight(Integer height) {
        }

        @Override
        public void showErrorMessage(String errorMessage) {
            Log.e(LegacyReactNativeFragment.class.getSimpleName(), errorMessage);
        }

        @Override
        public Activity getActivity() {
            return (Activity) getContext();
        }

        /** The view is added once; a later render keeps it. */
        @Override
        public boolean addSubview(View v) {
            if (v.getParent() != null) {
                return false;
            }
            addView(v);
            return true;
        }

        @Override
        public View containerView() {
            return this;
        }

        @Override
        public ReactRootView getReactRootView() {
            return findViewById(R.id.react_root_view);
        }
    }
}
