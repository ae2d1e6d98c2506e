/*
 * Static counterparts of PluginScreen's default methods. They take the screen as an argument but
 * never read it, so each result depends only on the configuration map.
 */
package com.calletro.plugin_manager.screen;

import android.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

// Static forms of the default methods of PluginScreen
public final class PluginScreenDefaults {

    /**
     * Same result as the interface default: always null.
     */
    public static Fragment generateTVFragment(PluginScreen pluginScreen,
                                                       HashMap configurationJSON,
                                                       Serializable extension) {
        return null;
    }

    /**
     * Must match PluginScreen.getPresentationStyle: same keys, PUSH_STYLE unless
     * styles.presentation equals "present", same exceptions for non-Map or null styles.
     */
    public static int getPresentationStyle(PluginScreen pluginScreen,
                                                    HashMap configurationJSON) {

        // PRESENT_KEY is the receiver of equals, so a presentation entry mapped to null or to a
        // non-String falls through to PUSH_STYLE instead of throwing. Example: {styles:
        // {presentation: "present"}} gives PRESENT_STYLE, while {styles: {}} gives PUSH_STYLE.
        if (configurationJSON.containsKey(PluginScreen.STYLES_KEY)
                && ((Map) configurationJSON.get(PluginScreen.STYLES_KEY)).containsKey(PluginScreen.PRESENTATION_KEY)
                && PluginScreen.PRESENT_KEY.equals(
                ((Map) configurationJSON.get(PluginScreen.STYLES_KEY)).get(PluginScreen.PRESENTATION_KEY))) {
            return PluginScreen.PRESENT_STYLE;
        }

        return PluginScreen.PUSH_STYLE;
    }
}
