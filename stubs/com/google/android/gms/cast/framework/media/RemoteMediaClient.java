// Stand-in for the Cast SDK's RemoteMediaClient: plays media on the session's device. The
// stand-in device takes a load at once: load(...) keeps the MediaInfo and start position (read
// them with getMediaInfo() and getApproximateStreamPosition()), makes it
// the current queue item, then tells listeners onStatusUpdated and onMetadataUpdated.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private MediaQueueItem currentItem;
    private long position;

    public RemoteMediaClient() {
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * autoplay is ignored, nothing is sent and nothing is returned, while the SDK's load returns a
     * PendingResult and reports status once the receiver answers.
     */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        if (mediaInfo == null) {
            throw new IllegalArgumentException("mediaInfo cannot be null");
        }
        this.mediaInfo = mediaInfo;
        this.position = playPosition;
        this.currentItem = new MediaQueueItem.Builder(mediaInfo).build();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onMetadataUpdated();
        }
    }

    /** The item the device plays: the last one loaded, or null before any load. */
    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    /** The last MediaInfo loaded, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** The start position (ms) of the last load; the stand-in device does not advance it. */
    public long getApproximateStreamPosition() {
        return position;
    }

    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
