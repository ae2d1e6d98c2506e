// Stand-in for LiquidCore's org.liquidplayer.javascript.JSException; hands on to Mozilla Rhino.
package org.liquidplayer.javascript;

/**
 * A JavaScript error seen from Java (syntax error, uncaught throw, type error...). The message
 * is the JS error text, e.g. "ReferenceError: \"foo\" is not defined." or "Error: boom".
 */
public class JSException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only text; LiquidCore's JSException wraps the JS error value.
     */
    public JSException(String message) {
        super(message);
    }

    public JSException(String message, Throwable cause) {
        super(message, cause);
    }
}
