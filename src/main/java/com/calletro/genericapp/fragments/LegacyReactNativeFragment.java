/*
 * Shows a React Native screen loaded from a plugin's own bundle. Links reach it through
 * createFromUrlScheme and UI-builder screens through generateFragment or present; both end in
 * newInstance, which stores the plugin identifier and a JSON string of extra props. onCreateView
 * finds the plugin by id, then by name, and asks it to load the RNRoot module of its bundle with
 * those props. The loaded view is added to an empty frame that is returned at once, so the screen
 * stays blank until loading finishes, and stays blank when it fails.
 */
package com.calletro.genericapp.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.reactnative.mappers.RnExtraPropsMapper;
import com.calletro.util.APLogger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A React Native screen of a plugin with a bundle of its own (the app has no single bundle): the
 * root module of the plugin's bundle, with the screen's props. As a plugin screen it makes such
 * screens of a UI-builder screen's plugin.
 */
public class LegacyReactNativeFragment extends Fragment implements PluginScreen {

    /**
     * Every screen loads this same module from the plugin's bundle; only the plugin and the props
     * differ between screens.
     */
    static final String ROOT_MODULE = "RNRoot";

    /** The screen of the link's plugin (module_name: its identifier or name) with its extra props. */
    public static Fragment createFromUrlScheme(Uri uri) {
        // A missing module_name or props parameter gives null; the fragment then logs that no
        // plugin was found, or loads with null extra props.
        return newInstance(uri.getQueryParameter(RnExtraPropsMapper.INSTANCE.getEXTRA_MODULE_NAME()),
                uri.getQueryParameter(RnExtraPropsMapper.INSTANCE.getEXTRA_PROPS()));
    }

    static LegacyReactNativeFragment newInstance(String plugin, String extraProps) {
        Bundle arguments = new Bundle();
        arguments.putString(RnExtraPropsMapper.INSTANCE.getPLUGIN(), plugin);
        arguments.putString(RnExtraPropsMapper.INSTANCE.getEXTRA_PROPS(), extraProps);
        LegacyReactNativeFragment fragment = new LegacyReactNativeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout screen = new FrameLayout(inflater.getContext());
        String pluginName = getArguments().getString(RnExtraPropsMapper.INSTANCE.getPLUGIN());
        // The lookup by identifier comes first and the name is the fallback, so a value matching
        // one plugin's id and another plugin's name opens the first.
        ReactNativeBasePlugin plugin = ReactNativePluginManager.getReactNativePluginById(pluginName);
        plugin = plugin != null ? plugin : ReactNativePluginManager.getReactNativePlugin(pluginName);
        if (plugin == null) {
            APLogger.error("LegacyReactNativeFragment", "no React Native plugin " + pluginName);
            return screen;
        }
        // The bundle URL is the plugin's own, and the listener adds the loaded view to the frame
        // returned below; load start and cancel change nothing.
        plugin.loadReactNativeView(new ReactNativePluginProps.ReactNativePluginPropsBuilder(getActivity())
                .setBundleURL(plugin.getPlugin().reactBundleUrl)
                .setModuleName(ROOT_MODULE)
                .setExtraProps(getArguments().getString(RnExtraPropsMapper.INSTANCE.getEXTRA_PROPS()))
                .setListener(new ReactNativeBasePlugin.ReactViewLoaderListener() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoadCanceled() {
                    }

                    @Override
                    public void onLoadFinished(ReactNativeViewController viewController) {
                        // The frame was returned before loading completed, so the view appears
                        // only when this callback runs.
                        screen.addView(viewController.getView());
                    }

                    @Override
                    public void onError(Exception e) {
                        APLogger.error("LegacyReactNativeFragment", "React Native view not loaded", e);
                    }
                })
                .build());
        return screen;
    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> screenMap, Serializable dataSource) {
        // The screen map's type entry names the plugin, and normalizeProps turns the screen map
        // and data source into props that Gson serializes to the JSON string onCreateView passes
        // on.
        return newInstance((String) screenMap.get(RnExtraPropsMapper.INSTANCE.getTYPE()),
                new Gson().toJson(RnExtraPropsMapper.INSTANCE.normalizeProps(screenMap, dataSource)));
    }

    @Override
    public void present(Context context, HashMap<String, Object> screenMap, Serializable dataSource, boolean shouldFinish) {
        // shouldFinish is not used; the title comes from the screen map.
        PluginScreenUtil.presentFragmentActivity(context, (String) screenMap.get(PluginScreenUtil.TITLE), generateFragment(screenMap, dataSource));
    }
}
