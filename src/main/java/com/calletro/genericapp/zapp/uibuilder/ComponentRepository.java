/*
 * Maps a parsed screen to component metadata; ScreensManager.getScreenMetaData calls it with the
 * screen it found by id.
 */
package com.calletro.genericapp.zapp.uibuilder;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.model.ZappScreen;

/**
 * The component metadata of the app's UI-builder screens.
 */
public interface ComponentRepository {

    ComponentMetaData getScreenMetaData(ZappScreen screen);
}
