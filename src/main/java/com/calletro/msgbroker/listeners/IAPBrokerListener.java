/*
 * The callback that APMessageBroker invokes with the fired type, boxed, and the payload.
 */
package com.calletro.msgbroker.listeners;

public interface IAPBrokerListener {

    void onBrokerEventOccurred(Integer action, Object payload);
}
