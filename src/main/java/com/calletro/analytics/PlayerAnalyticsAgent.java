/*
 * Contract for an analytics plugin that follows a player's life: init with the player and its
 * listener, start and stop streaming for a stream's URL, and tear down. EventName gives each of
 * these calls its event's display name.
 */
package com.calletro.analytics;

/**
 * An analytics plugin that follows the app's players: PlayerAnalyticsUtil hands every player event
 * to each such plugin.
 */
public interface PlayerAnalyticsAgent {

    enum EventName {
        INIT("Player Init"), TEAR_DOWN("Player Tear Down"), START_STREAMING("Player Start Streaming"),
        STOP_STREAMING("Player Stop Streaming");

        private final String eventName;

        EventName(String eventName) {
            this.eventName = eventName;
        }

        public String getName() {
            return eventName;
        }
    }

    /** A player was created: the player and the listener that it reports its playback to. */
    void init(Object player, Object playerListener);

    void tearDown();

    void startStreaming(String url);

    void stopStreaming();
}
