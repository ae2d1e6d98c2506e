/*
 * Reads generic-screen switches from the app's data: the UI builder flag and the
 * show_company_label property, read as a boolean.
 */
package com.calletro.genericapp.configuration;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * The app's generic-screen settings.
 */
public class GenericAppConfigurationUtil {

    /** Whether the screens come from the UI builder. */
    public static boolean isUIBuilder() {
        return AppData.isUIBuilder();
    }

    /**
     * Key of the app property that turns the label on.
     */
    static final String SHOW_COMPANY_LABEL = "show_company_label";

    /** Whether the About screen shows the company's label. */
    public static boolean showCompanyLabel() {
        return StringUtil.booleanValue(AppData.getProperty(SHOW_COMPANY_LABEL));
    }
}
