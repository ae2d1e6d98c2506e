// Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's own back handling, used
// when JavaScript does not handle a back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
