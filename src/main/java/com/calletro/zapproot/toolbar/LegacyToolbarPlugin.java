/*
 * Extends ToolbarPlugin with two abstract string getters, one per collection, so every
 * implementation must supply both keys.
 */
package com.calletro.zapproot.toolbar;

/**
 * A toolbar plugin whose buttons come from the app's legacy collections: the AppData keys that
 * name the primary and secondary collections.
 */
public interface LegacyToolbarPlugin extends ToolbarPlugin {

    String getLegacyPrimaryCollectionUiTag();

    String getLegacySecondaryCollectionUiTag();
}
