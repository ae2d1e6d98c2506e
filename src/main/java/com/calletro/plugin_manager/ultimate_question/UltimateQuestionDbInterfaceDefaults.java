/*
 * No-op static counterparts of UltimateQuestionDbInterface's default methods, which the
 * interface's defaults call with themselves as the first argument.
 */
package com.calletro.plugin_manager.ultimate_question;

import android.content.Context;

import java.util.Map;

// Static forms of the default methods of UltimateQuestionDbInterface
public final class UltimateQuestionDbInterfaceDefaults {

    /**
     * Both static forms ignore their arguments and have no effect.
     */
    public static void setContext(UltimateQuestionDbInterface dbInterface, Context context) {}

    public static void setPluginConfiguration(UltimateQuestionDbInterface dbInterface, Map configurationMap) {}

}
