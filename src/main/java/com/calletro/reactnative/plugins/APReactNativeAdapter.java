package com.calletro.reactnative.plugins;

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.reactnative.ReactNativeViewLoader;
import com.calletro.reactnative.utils.BundleRepository;

/**
 * The class of the app's React Native plugins: loads a module of the plugin's bundle, downloaded
 * during the launch, into a view of its own React instance.
 */
public class APReactNativeAdapter extends ReactNativeBasePlugin {

    @Override
    public void loadReactNativeView(ReactNativePluginProps props) {
        new ReactNativeViewLoader.Builder(props.getActivity())
                .setBundleName(props.getBundleUrl() != null ? BundleRepository.getBundleName(props.getBundleUrl()) : null)
                .setModuleName(props.getModuleName())
                .setInitialProperties(props.getExtraProps())
                .setListener(props.getListener())
                .setInstanceEventListener(props.getReactInstanceEventListener())
                .setUseDeveloperSupport(props.shouldLoadLocalBundle())
                .build()
                .load();
    }
}
