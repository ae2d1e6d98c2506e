/*
 * Carries what loadReactNativeView needs and is built with ReactNativePluginPropsBuilder. The
 * activity is fixed at construction, and every other value is optional, left null or false when
 * its setter is not called. The builder fills a single props object and build hands out that
 * object, so setters called after build change props already given to a plugin.
 */
package com.calletro.plugin_manager.reactnative;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;

/**
 * What a React Native plugin view is loaded with: the activity, the bundle and module, the extra
 * props, whether the bundle comes from the developer's packager, and who hears of it.
 */
public class ReactNativePluginProps {

    /**
     * The only required value; it is final and set by the builder's constructor.
     */
    private final Activity activity;
    private String bundleUrl;
    private String moduleName;
    private String extraProps;
    /**
     * False unless setShouldLoadLocalBundle(true) is called.
     */
    private boolean shouldLoadLocalBundle;
    /**
     * Hears of the load's start, cancellation, finish or error; null when it was not set.
     */
    private ReactNativeBasePlugin.ReactViewLoaderListener listener;
    private ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener;

    /**
     * Private, so props objects come only from the builder.
     */
    private ReactNativePluginProps(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getExtraProps() {
        return extraProps;
    }

    public boolean shouldLoadLocalBundle() {
        return shouldLoadLocalBundle;
    }

    public ReactNativeBasePlugin.ReactViewLoaderListener getListener() {
        return listener;
    }

    public ReactInstanceManager.ReactInstanceEventListener getReactInstanceEventListener() {
        return reactInstanceEventListener;
    }

    public static class ReactNativePluginPropsBuilder {
        private final ReactNativePluginProps props;

        public ReactNativePluginPropsBuilder(Activity activity) {
            props = new ReactNativePluginProps(activity);
        }

        /**
         * Each setter returns the builder, so calls can be chained, and the last call for a field
         * wins.
         */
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

        public ReactNativePluginPropsBuilder setReactInstanceEventListener(ReactInstanceManager.ReactInstanceEventListener listener) {
            props.reactInstanceEventListener = listener;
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

        /**
         * Returns the same object on every call, not a copy.
         */
        public ReactNativePluginProps build() {
            return props;
        }
    }
}
