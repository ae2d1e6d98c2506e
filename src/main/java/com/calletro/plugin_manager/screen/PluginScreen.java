/*
 * Describes a screen a plugin can provide: from a configuration map and an optional serializable
 * extension it builds a support-library fragment, optionally a framework fragment for TV, or
 * presents itself from a context. The configuration map also decides how the screen is shown.
 */
package com.calletro.plugin_manager.screen;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public interface PluginScreen extends Serializable {

    public final static int UNDEFINED_STYLE = -1;
    public final static int PUSH_STYLE = 0;
    public final static int PRESENT_STYLE = 1;

    public final static String STYLES_KEY = "styles";
    public final static String PRESENTATION_KEY = "presentation";
    public final static String PRESENT_KEY = "present";

    /**
     * @return - flag for default styles of the screen
     */
    default int getPresentationStyle(HashMap<String, Object> configurationJSON){
        // Yields PRESENT_STYLE (1) only when styles.presentation equals "present", e.g.
        // {"styles":{"presentation":"present"}}; a missing key or another value such as "push"
        // gives PUSH_STYLE (0), so UNDEFINED_STYLE is never returned here.
        if (configurationJSON.containsKey(STYLES_KEY)
                && ((Map) configurationJSON.get(STYLES_KEY)).containsKey(PRESENTATION_KEY)
                && PRESENT_KEY.equals(((Map) configurationJSON.get(STYLES_KEY)).get(PRESENTATION_KEY))) {
            return PRESENT_STYLE;
        }

        return PUSH_STYLE;
    }


    public Fragment generateFragment(HashMap<String, Object> configurationJSON,
                                     Serializable extension);


    default android.app.Fragment generateTVFragment(HashMap<String, Object> configurationJSON,
                                                    Serializable extension){
        // Returns null unless an implementation overrides it, so callers must handle a screen
        // without a TV fragment.
        return null;
    }

    public void present(Context context,
                        HashMap<String,Object> configurationJSON,
                        Serializable extension,
                        boolean shouldFinish);
}
