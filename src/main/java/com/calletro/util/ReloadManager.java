/*
 * Routes listeners to the shared APMessageBroker under the single event id
 * LOCALIZATION_RELOAD_EVENT, so whatever fires that id on the broker reaches every listener
 * registered here.
 */
package com.calletro.util;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;

/**
 * Subscribes listeners to the broker event that asks for the localization to be loaded again.
 */
public class ReloadManager {

    public static final int LOCALIZATION_RELOAD_EVENT = 268435487;

    private static final ReloadManager instance = new ReloadManager();

    public static ReloadManager getInstance() {
        return instance;
    }

    public void registerLocalizationReloadEvent(IAPBrokerListener listener) {
        APMessageBroker.getInstance().addListener(LOCALIZATION_RELOAD_EVENT, listener);
    }

    /**
     * Pass the same listener object that was registered, since removal names both the event id and
     * the listener.
     */
    public void unregisterLocalizationReloadEvent(IAPBrokerListener listener) {
        APMessageBroker.getInstance().removeListener(LOCALIZATION_RELOAD_EVENT, listener);
    }
}
