// Stand-in for the Cast SDK's SessionManager: keeps the current cast session and its listeners.
// With no device here, a caller (a test) starts and ends the session: startSession() and
// endCurrentSession(boolean).
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final CastContext castContext;
    private final List<Registration<?>> registrations = new ArrayList<>();
    private CastSession currentSession;
    private int nextSessionNumber = 1;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null || sessionClass == null) {
            throw new IllegalArgumentException("listener and sessionClass cannot be null");
        }
        for (Registration<?> registration : registrations) {
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                return;
            }
        }
        registrations.add(new Registration<>(listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration<?> registration = registrations.get(i);
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                registrations.remove(i);
            }
        }
    }

    /** The session being started or running; null when there is none. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Starts a session with a generated id; see {@link #startSession(String)}. */
    public CastSession startSession() {
        return startSession("session-" + nextSessionNumber++);
    }

    /**
     * Connects a new session to the stand-in device, ending a running one first. Cast state goes
     * CONNECTING, listeners get onSessionStarting, then cast state goes CONNECTED and listeners get
     * onSessionStarted(session, sessionId).
     */
    public CastSession startSession(String sessionId) {
        if (currentSession != null) {
            endCurrentSession(true);
        }
        CastSession session = new CastSession();
        currentSession = session;
        castContext.changeCastState(CastState.CONNECTING);
        // Listeners and the cast state change run synchronously inside this call, while in the
        // Cast SDK they come later, once the receiver answers.
        for (Registration<?> registration : snapshot()) {
            registration.starting(session);
        }
        session.setConnected(true);
        castContext.changeCastState(CastState.CONNECTED);
        for (Registration<?> registration : snapshot()) {
            registration.started(session, sessionId);
        }
        return session;
    }

    /**
     * Ends the current session, if any: listeners get onSessionEnding, then the session is
     * disconnected, cast state goes NOT_CONNECTED and listeners get onSessionEnded(session, 0).
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (Registration<?> registration : snapshot()) {
            registration.ending(session);
        }
        session.setConnected(false);
        currentSession = null;
        castContext.changeCastState(CastState.NOT_CONNECTED);
        for (Registration<?> registration : snapshot()) {
            registration.ended(session, 0);
        }
    }

    private List<Registration<?>> snapshot() {
        return new ArrayList<>(registrations);
    }

    /** A listener with the session class it was added for; it hears only sessions of that class. */
    private static final class Registration<T extends Session> {

        final SessionManagerListener<T> listener;
        final Class<T> sessionClass;

        Registration(SessionManagerListener<T> listener, Class<T> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }

        void starting(Session session) {
            if (sessionClass.isInstance(session)) {
                listener.onSessionStarting(sessionClass.cast(session));
            }
        }

        void started(Session session, String sessionId) {
            if (sessionClass.isInstance(session)) {
                listener.onSessionStarted(sessionClass.cast(session), sessionId);
            }
        }

        void ending(Session session) {
            if (sessionClass.isInstance(session)) {
                listener.onSessionEnding(sessionClass.cast(session));
            }
        }

        void ended(Session session, int error) {
            if (sessionClass.isInstance(session)) {
                listener.onSessionEnded(sessionClass.cast(session), error);
            }
        }
    }
}
