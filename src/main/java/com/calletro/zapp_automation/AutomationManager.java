/*
 * Singleton that sets views' content descriptions as automation ids and reports whether the
 * automation plugin is registered.
 */
package com.calletro.zapp_automation;

import android.view.View;

import com.calletro.plugin_manager.PluginManager;

/**
 * Accessibility ids for UI automation: a view's content description names it for the test
 * tools. The automation plugin (identifier "zapp_automation") turns on the extra ids that
 * callers set only while it is enabled.
 */
public class AutomationManager {

    static final String PLUGIN_IDENTIFIER = "zapp_automation";
    private static final AutomationManager instance = new AutomationManager();

    public static AutomationManager getInstance() {
        return instance;
    }

    public boolean isPluginEnable() {
        // Enabled means only that the plugin manager returns a plugin for this identifier. The
        // answer is not cached, so each call asks again.
        return PluginManager.getInstance().getPlugin(PLUGIN_IDENTIFIER) != null;
    }

    /**
     * A null view is left alone; a null id clears the view's id.
     */
    public void setAccessibilityIdentifier(View view, String identifier) {
        if (view != null) {
            view.setContentDescription(identifier);
        }
    }
}
