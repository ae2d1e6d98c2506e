// Stand-in for the services SDK's GooglePlayServicesRepairableException: a checked exception with a repair intent.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {

    private final Intent intent;

    /**
     * connectionStatusCode is dropped here, while the services SDK's class returns it from
     * getConnectionStatusCode().
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
