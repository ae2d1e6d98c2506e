/*
 * Declares two checked exceptions. APException wraps a cause, and the nested APConnectionException
 * extends Exception directly, so a catch of APException does not catch it.
 */
package com.calletro.util.exception;

public class APException extends Exception {

    public APException(Throwable cause) {
        super(cause);
    }

    /**
     * A failed request: the transport failed, or the server answered with an error status, kept
     * as the error code (0 when there is none).
     */
    public static class APConnectionException extends Exception {

        private final int errorCode;

        public APConnectionException(Throwable cause) {
            this(cause, 0);
        }

        public APConnectionException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }

        public APConnectionException(int errorCode) {
            // With code 503 the message reads "Request failed with error code: 503"; the other
            // constructors take their message from the cause.
            super("Request failed with error code: " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
