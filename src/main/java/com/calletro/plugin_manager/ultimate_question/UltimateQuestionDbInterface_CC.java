package com.calletro.plugin_manager.ultimate_question;

import android.content.Context;

import java.util.Map;

// Static forms of the default methods of UltimateQuestionDbInterface
public final class UltimateQuestionDbInterface_CC {

    /**
     * Both static forms ignore their arguments and have no effect.
     */
    public static void $default$setContext(UltimateQuestionDbInterface dbInterface, Context context) {}

    public static void $default$setPluginConfiguration(UltimateQuestionDbInterface dbInterface, Map configurationMap) {}

}
