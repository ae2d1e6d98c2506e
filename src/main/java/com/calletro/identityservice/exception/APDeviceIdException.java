/*
 * Checked exception with a fixed message and no cause attached.
 */
package com.calletro.identityservice.exception;

/**
 * No usable device id: the Android id is not valid and reading the phone state was refused.
 */
public class APDeviceIdException extends Exception {

    public APDeviceIdException() {
        super("No valid device id");
    }
}
