/*
 * Receives the app context and the plugin configuration map. Both defaults delegate to
 * UltimateQuestionDbInterfaceDefaults, which does nothing, so an implementation that needs either
 * value must override them.
 */
package com.calletro.plugin_manager.ultimate_question;

import android.content.Context;

import java.util.Map;

/**
 * The store of a question plugin, given the app's context and the plugin's configuration.
 */
public interface UltimateQuestionDbInterface {

    default void setContext(Context context) {
        UltimateQuestionDbInterfaceDefaults.setContext(this, context);
    }

    default void setPluginConfiguration(Map configurationMap) {
        UltimateQuestionDbInterfaceDefaults.setPluginConfiguration(this, configurationMap);
    }
}
