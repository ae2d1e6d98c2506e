/*
 * TvScreensManager returns screens as this type, which exposes only getType.
 */
package com.calletro.genericapp.androidTv.interfaces;

/**
 * A screen of a TV app, of a type (a plugin's identifier for a plugin screen).
 */
public interface Screen {
    String getType();
}
