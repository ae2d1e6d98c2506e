// Stand-in for the Cast SDK's Session: a session with a receiver device, with its id and whether
// it is connected. SessionManager moves it through its states.
package com.google.android.gms.cast.framework;

public abstract class Session {

    private final String sessionId;
    private boolean connected;

    Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
