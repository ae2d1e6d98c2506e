// Stand-in for React Native's DevSupportManager: the developer menu. There is no dialog here; a
// request to show it is counted, and only when developer support is on.
package com.facebook.react.devsupport;

public class DevSupportManager {

    private final boolean devSupportEnabled;
    private int devOptionsDialogShownCount;

    public DevSupportManager(boolean devSupportEnabled) {
        this.devSupportEnabled = devSupportEnabled;
    }

    public boolean getDevSupportEnabled() {
        return devSupportEnabled;
    }

    public void showDevOptionsDialog() {
        if (devSupportEnabled) {
            devOptionsDialogShownCount++;
        }
    }

    /** How many times the developer menu would have been shown. */
    public int getDevOptionsDialogShownCount() {
        return devOptionsDialogShownCount;
    }
}
