/*
 * Loads a React Native plugin's view. It builds a ReactNativeViewLoader from the plugin props,
 * then either loads at once or first downloads the bundle through BundleRepository and loads
 * afterwards. Success and failure both reach the props' listener.
 */
package com.calletro.reactnative.plugins;

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.reactnative.ReactNativeViewLoader;
import com.calletro.reactnative.utils.BundleRepository;

import kotlin.Unit;

/**
 * The class of the app's React Native plugins: downloads the plugin's bundle (the launch may not
 * have known the plugins yet when it fetched their bundles) and loads a module of it into a view
 * of its own React instance.
 */
public class APReactNativeAdapter extends ReactNativeBasePlugin {

    @Override
    public void loadReactNativeView(ReactNativePluginProps props) {
        // The bundle name is the URL's last path segment, the file name BundleRepository stores
        // the download under. A null URL gives a null name.
        ReactNativeViewLoader loader = new ReactNativeViewLoader.Builder(props.getActivity())
                .setBundleName(props.getBundleUrl() != null ? BundleRepository.getBundleName(props.getBundleUrl()) : null)
                .setModuleName(props.getModuleName())
                .setInitialProperties(props.getExtraProps())
                .setListener(props.getListener())
                .setInstanceEventListener(props.getReactInstanceEventListener())
                .setUseDeveloperSupport(props.shouldLoadLocalBundle())
                .build();
        // With no URL, or with a developer-support local bundle, there is nothing to download.
        if (props.getBundleUrl() == null || props.shouldLoadLocalBundle()) {
            loader.load();
            return;
        }
        // Both callbacks run on the main thread. The downloaded path is ignored, because the
        // loader already holds the bundle name that leads to the same file.
        new BundleRepository(props.getActivity()).fetchReactNativeBundlePathAsync(props.getBundleUrl(), path -> {
            loader.load();
            return Unit.INSTANCE;
        }, error -> {
            // A failed download skips load entirely and is reported to the same listener the
            // loader reports to.
            props.getListener().onError(error);
            return Unit.INSTANCE;
        });
    }
}
