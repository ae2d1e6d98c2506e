// Stand-in for the services SDK's GooglePlayServicesNotAvailableException: a checked exception carrying an error code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
