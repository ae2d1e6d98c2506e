// Stand-in for React Native's DevSupportManager: the developer menu. There is no dialog here; a
// request to show it does nothing.
package com.facebook.react.devsupport;

public class DevSupportManager {

    public void showDevOptionsDialog() {
    }
}
