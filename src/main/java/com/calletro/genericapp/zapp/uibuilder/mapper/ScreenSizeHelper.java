/*
 * Asks OSUtil.isTablet on every call and keeps no answer of its own; both families and cell
 * layouts choose through this single check.
 */
package com.calletro.genericapp.zapp.uibuilder.mapper;

import com.calletro.util.OSUtil;

/**
 * Which of a phone's or a tablet's variants the UI-builder data gives this device.
 */
public class ScreenSizeHelper {

    /** The tablet value when the device is a tablet and there is one, else the phone value. */
    public String pick(String phoneValue, String tabletValue) {
        return OSUtil.isTablet() && tabletValue != null ? tabletValue : phoneValue;
    }
}
