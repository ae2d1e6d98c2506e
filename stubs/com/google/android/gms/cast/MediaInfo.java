// Stand-in for the Cast SDK's MediaInfo: what is sent to a receiver (content id/URL and metadata;
// the stream type, MIME type and duration are taken and not kept), made with its Builder.
package com.google.android.gms.cast;

public class MediaInfo {

    private final String contentId;
    private MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {

        private final MediaInfo info;

        public Builder(String contentId) {
            if (contentId == null) {
                throw new IllegalArgumentException("contentId cannot be null");
            }
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            return this;
        }

        public MediaInfo build() {
            MediaInfo copy = new MediaInfo(info.contentId);
            copy.metadata = info.metadata;
            return copy;
        }
    }
}
