// Stand-in for React Native's RCTEventEmitter: sends a view event to JavaScript. The instance from
// ReactContext.getJSModule keeps each event in ReactContext.getEmittedEvents().
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/**
 * React Native's RCTEventEmitter also declares receiveTouches.
 */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
