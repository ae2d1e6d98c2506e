/*
 * Describes one plugin as Gson reads it from the plugin configuration. PluginManager keys plugins
 * by identifier, filters them by type or by the React Native flag, and creates their instances
 * from className.
 */
package com.calletro.plugin_manager;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One plugin of the app's plugin configuration: what it is, the class that implements it, and
 * its configuration values.
 */
public class Plugin {

    public enum Type {
        @SerializedName("player") PLAYER,
        @SerializedName("advertisement") ADVERTISEMENT,
        @SerializedName("analytics") ANALYTICS,
        @SerializedName("push") PUSH,
        @SerializedName("general") GENERAL,
        @SerializedName("nav_bar") NAV_BAR,
        @SerializedName("article") ARTICLE;

        /**
         * The type named by its configuration name ("player", "nav_bar"…) or enum name, or null.
         */
        public static Type fromStr(String name) {
            // Matching ignores case, so "Nav_Bar" gives NAV_BAR. toString is the lowercase enum
            // name, which equals each constant's serialized name, and a null name matches nothing.
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(name) || type.toString().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    /**
     * Key of PluginManager's maps; a later plugin with the same identifier replaces the value of
     * an earlier one.
     */
    public String identifier;

    public String name;

    public Type type;

    @SerializedName("class_name")
    public String className;

    @SerializedName("react_native")
    public boolean isRNPlugin;

    @SerializedName("react_bundle_url")
    public String reactBundleUrl;

    /** The plugin shows a screen (a PluginScreen) that UI-builder screens of its type open. */
    public boolean screen;

    public Map<String, String> configuration;
}
