package com.calletro.zapproot.root_managers.interfaces;

/**
 * A TV root navigation.
 */
public interface TvNavigation {

    /**
     * Moves the focus to the navigation; by default it stays where it is.
     */
    default void requestFocus() {
    }
}
