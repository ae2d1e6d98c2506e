package com.calletro.genericapp.configuration;

import com.calletro.util.AppData;

/**
 * The app's generic-screen settings.
 */
public class GenericAppConfigurationUtil {

    /** Whether the screens come from the UI builder. */
    public static boolean isUIBuilder() {
        return AppData.isUIBuilder();
    }
}
