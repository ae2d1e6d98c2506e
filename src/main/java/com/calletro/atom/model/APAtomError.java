/*
 * Holds the integer error code of a failed feed request, set once at construction.
 */
package com.calletro.atom.model;

/**
 * A failed feed request; code is the HTTP status, or the error code the feed's pipe reported.
 */
public class APAtomError {

    private int code;

    public APAtomError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
