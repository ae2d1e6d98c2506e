/*
 * Base for React Native plugins. ReactNativePluginManager sets the Plugin model before handing a
 * plugin out, and subclasses load the view that a ReactNativePluginProps describes.
 */
package com.calletro.plugin_manager.reactnative;

import com.calletro.plugin_manager.Plugin;

/**
 * A React Native plugin of the app's plugin configuration: loads a module of the plugin's own
 * bundle into a view.
 */
public abstract class ReactNativeBasePlugin {

    /**
     * Reports a view load: its start, its cancellation, the loaded view controller, or an error.
     */
    public interface ReactViewLoaderListener {
        void onLoadStart();

        void onLoadCanceled();

        void onLoadFinished(ReactNativeViewController viewController);

        void onError(Exception e);
    }

    private Plugin plugin;

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Loads the props' module with its extra props; the props' listener hears of the view or the
     * failure.
     */
    public abstract void loadReactNativeView(ReactNativePluginProps props);
}
