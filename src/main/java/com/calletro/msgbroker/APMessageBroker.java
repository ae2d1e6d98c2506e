/*
 * Keeps one list of listeners per event type in a single shared instance. Adding and removing
 * change the lists under the instance lock. Firing copies the list under that lock and then calls
 * each listener outside it, in the order the listeners were added.
 */
package com.calletro.msgbroker;

import android.util.SparseArray;

import com.calletro.msgbroker.listeners.IAPBrokerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide event bus: listeners register for an int event type and get every payload fired for
 * it, on the firing thread.
 */
public class APMessageBroker {

    private static final APMessageBroker instance = new APMessageBroker();

    private final SparseArray<List<IAPBrokerListener>> listeners = new SparseArray<>();

    public static APMessageBroker getInstance() {
        return instance;
    }

    public synchronized void addListener(int type, IAPBrokerListener listener) {
        List<IAPBrokerListener> typeListeners = listeners.get(type);
        // A type's list is created on its first add. Lists that become empty stay in the map.
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        // contains compares with equals, so adding the same listener twice for one type keeps a
        // single entry.
        if (!typeListeners.contains(listener)) {
            typeListeners.add(listener);
        }
    }

    public synchronized void removeListener(int type, IAPBrokerListener listener) {
        List<IAPBrokerListener> typeListeners = listeners.get(type);
        if (typeListeners != null) {
            // Removing from an unknown type, or removing a listener that was never added, does
            // nothing.
            typeListeners.remove(listener);
        }
    }

    public void fireNotificationsByType(int type, Object payload) {
        List<IAPBrokerListener> typeListeners;
        synchronized (this) {
            List<IAPBrokerListener> registered = listeners.get(type);
            // The copy lets a listener add or remove listeners during the callback without
            // changing this round. Because no lock is held while calling, a listener may also call
            // back into the broker. An unknown type calls no one.
            typeListeners = registered != null ? new ArrayList<>(registered) : new ArrayList<IAPBrokerListener>();
        }
        for (IAPBrokerListener listener : typeListeners) {
            listener.onBrokerEventOccurred(type, payload);
        }
    }
}
