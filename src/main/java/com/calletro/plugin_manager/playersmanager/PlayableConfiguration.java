/*
 * Bundles how a player should play: a start position that is set directly, plus custom and ad
 * settings set through the Builder. The whole object is passed to PlayerContract.play or
 * playInFullscreen.
 */
package com.calletro.plugin_manager.playersmanager;

import java.util.HashMap;

/**
 * How a player plays a playable: where to start, the player's custom configuration and its ads.
 */
public class PlayableConfiguration {

    /** In milliseconds; 0 starts from the beginning. */
    private int startTime;
    private HashMap<String, Object> customConfiguration;
    private AdsConfiguration adsConfiguration;

    public int getStartTime() {
        return startTime;
    }

    /**
     * Stored as an int, so the largest possible start is about 24.8 days.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public static class Builder {

        /**
         * Every build call returns this same object, so setters called after build change
         * configurations that were already handed out.
         */
        private final PlayableConfiguration configuration = new PlayableConfiguration();

        public Builder setCustomConfiguration(HashMap<String, Object> customConfiguration) {
            configuration.customConfiguration = customConfiguration;
            return this;
        }

        public Builder setAdsConfiguration(AdsConfiguration adsConfiguration) {
            configuration.adsConfiguration = adsConfiguration;
            return this;
        }

        public PlayableConfiguration build() {
            return configuration;
        }
    }
}
