/*
 * Holds a playable's ad settings, filled through its setters and carried to the player inside a
 * PlayableConfiguration.
 */
package com.calletro.plugin_manager.playersmanager;

/**
 * The ads to play with a playable: the ad unit, whether ads are skipped, and the name of the
 * extension that triggers them.
 */
public class AdsConfiguration {

    private String unitId;
    private boolean skipAd;
    /**
     * Null until setExtensionName is called.
     */
    private String extensionName;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSkipAd(boolean skipAd) {
        this.skipAd = skipAd;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
