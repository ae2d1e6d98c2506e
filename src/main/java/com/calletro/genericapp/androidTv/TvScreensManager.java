/*
 * Gives TV code a singleton that looks screens up by id. It hands every lookup to ScreensManager,
 * so both share the same loaded screens.
 */
package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.zapp.ScreensManager;

/**
 * The screens of a TV app: the app's UI-builder screens, which serve TV as well.
 */
public class TvScreensManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TvScreensManager instance = new TvScreensManager();

    public static TvScreensManager getInstance() {
        return instance;
    }

    /** Null for an unknown id. */
    public Screen getScreenForID(String screenId) {
        return ScreensManager.getInstance().getScreenForID(screenId);
    }
}
