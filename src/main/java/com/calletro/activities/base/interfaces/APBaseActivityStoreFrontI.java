package com.calletro.activities.base.interfaces;

/**
 * A screen that can open the store front.
 */
public interface APBaseActivityStoreFrontI {

    /**
     * True once the parent code was given on this screen; the store front then asks for it no more.
     */
    boolean getParentLockPassed();
}
