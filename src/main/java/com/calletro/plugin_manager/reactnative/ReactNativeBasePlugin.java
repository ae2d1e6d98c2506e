package com.calletro.plugin_manager.reactnative;

import android.os.Bundle;

import com.calletro.R;
import com.calletro.plugin_manager.Plugin;
import com.calletro.reactnative.APReactNativeBridgePackage;
import com.calletro.reactnative.mappers.RnExtraPropsMapper;
import com.calletro.reactnative.utils.BundleRepository;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import kotlin.Unit;

/**
 * A React Native plugin with a bundle of its own: loads a module of the bundle into a view, in a
 * React instance of its own.
 */
public class ReactNativeBasePlugin {

    public interface ReactViewLoaderListener {
        void onLoadStart();

        void onLoadCanceled();

        void onLoadFinished(ReactNativeViewController viewController);

        void onError(Exception e);
    }

    private final Plugin plugin;

    public ReactNativeBasePlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Downloads the props' bundle (or, for the developer's local bundle, takes the packager's)
     * and starts its module with the extra props; the listener hears of the view or the failure.
     */
    public void loadReactNativeView(ReactNativePluginProps props) {
        props.listener.onLoadStart();
        if (props.shouldLoadLocalBundle) {
            startView(props, ReactInstanceManager.builder().setUseDeveloperSupport(true)
                    .setBundleAssetName("index.android.bundle").setJSMainModulePath("index.android"));
            return;
        }
        new BundleRepository(props.activity).fetchReactNativeBundlePathAsync(props.bundleUrl, path -> {
            startView(props, ReactInstanceManager.builder().setJSBundleFile((String) path));
            return Unit.INSTANCE;
        }, error -> {
            props.listener.onError(error);
            return Unit.INSTANCE;
        });
    }

    private void startView(ReactNativePluginProps props, ReactInstanceManagerBuilder builder) {
        ReactInstanceManager manager = builder.setApplication(props.activity.getApplication())
                .addPackage(new MainReactPackage()).addPackage(new APReactNativeBridgePackage())
                .setInitialLifecycleState(LifecycleState.RESUMED).build();
        ReactRootView view = new ReactRootView(props.activity);
        view.setId(R.id.react_root_view);
        Bundle initialProps = new Bundle();
        initialProps.putString(RnExtraPropsMapper.INSTANCE.getEXTRA_PROPS(), props.extraProps);
        view.startReactApplication(manager, props.moduleName, initialProps);
        props.listener.onLoadFinished(() -> view);
    }
}
