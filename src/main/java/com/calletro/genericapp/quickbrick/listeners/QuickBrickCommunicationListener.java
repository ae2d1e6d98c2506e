/*
 * The bridge module calls this with each event name and payload map that JavaScript sends.
 */
package com.calletro.genericapp.quickbrick.listeners;

import com.facebook.react.bridge.ReadableMap;

/**
 * Hears the events the QuickBrick JavaScript app sends to the native side.
 */
public interface QuickBrickCommunicationListener {
    void quickBrickEvent(String eventName, ReadableMap payLoad);
}
