/*
 * Checked exception that carries only a message and no cause.
 */
package com.calletro.genericapp.zapp.uibuilder.exceptions;

public class FamilyParsingException extends Exception {

    public FamilyParsingException(String message) {
        super(message);
    }
}
