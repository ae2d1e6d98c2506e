// Stand-in for the services SDK's ConnectionResult: only the status code an installed services SDK reports.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The services are installed, up to date and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
