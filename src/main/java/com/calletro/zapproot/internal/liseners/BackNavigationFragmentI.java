package com.calletro.zapproot.internal.liseners;

/**
 * A fragment that may consume the back press itself.
 */
public interface BackNavigationFragmentI {

    /**
     * True when the fragment handled the press.
     */
    boolean handlebBack();
}
