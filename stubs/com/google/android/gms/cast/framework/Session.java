// Stand-in for the Cast SDK's Session: a session with a receiver device, with whether it is
// connected. SessionManager moves it through its states.
package com.google.android.gms.cast.framework;

public abstract class Session {

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
