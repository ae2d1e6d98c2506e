package com.calletro.plugin_manager.reactnative;

import android.app.Activity;

/**
 * What a React Native plugin view is loaded with: the activity, the bundle and module, the
 * extra props, whether the bundle comes from the developer's packager, and who hears of it.
 */
public class ReactNativePluginProps {

    final Activity activity;
    String bundleUrl;
    String moduleName;
    String extraProps;
    boolean shouldLoadLocalBundle;
    ReactNativeBasePlugin.ReactViewLoaderListener listener;

    private ReactNativePluginProps(Activity activity) {
        this.activity = activity;
    }

    public static class ReactNativePluginPropsBuilder {
        private final ReactNativePluginProps props;

        public ReactNativePluginPropsBuilder(Activity activity) {
            props = new ReactNativePluginProps(activity);
        }

        public ReactNativePluginPropsBuilder setBundleURL(String bundleUrl) {
            props.bundleUrl = bundleUrl;
            return this;
        }

        public ReactNativePluginPropsBuilder setModuleName(String moduleName) {
            props.moduleName = moduleName;
            return this;
        }

        public ReactNativePluginPropsBuilder setListener(ReactNativeBasePlugin.ReactViewLoaderListener listener) {
            props.listener = listener;
            return this;
        }

        public ReactNativePluginPropsBuilder setShouldLoadLocalBundle(boolean shouldLoadLocalBundle) {
            props.shouldLoadLocalBundle = shouldLoadLocalBundle;
            return this;
        }

        public ReactNativePluginPropsBuilder setExtraProps(String extraProps) {
            props.extraProps = extraProps;
            return this;
        }

        public ReactNativePluginProps build() {
            return props;
        }
    }
}
