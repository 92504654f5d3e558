/*
 * Describes a media file to play: an id, a path, looping, start offset, whether to auto-play and
 * publish, and the size, frame rate and bitrate used to encode its video. Values are collected on
 * the mutable Builder and copied into final fields by the private constructor, so a built source
 * never changes and later Builder calls only affect sources built after them. Nothing is
 * validated; unset fields keep Java defaults of zero, false or null.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreMediaPlayerSource {
    private final int id;
    private final String path;
    private final int loopCount;
    private final boolean publish;
    private final long startTimeMs;
    private final boolean autoPlay;
    private final int videoEncodeWidth;
    private final int videoEncodeHeight;
    private final int videoEncodeFps;
    private final int videoEncodeBitrate;

    /**
     * Only reachable through Builder.build; copies every builder field one by one, so a new field
     * needs adding to both classes and to this copy.
     */
    private BRTCCoreMediaPlayerSource(Builder builder) {
        this.id = builder.id;
        this.path = builder.path;
        this.loopCount = builder.loopCount;
        this.publish = builder.publish;
        this.startTimeMs = builder.startTimeMs;
        this.autoPlay = builder.autoPlay;
        this.videoEncodeWidth = builder.videoEncodeWidth;
        this.videoEncodeHeight = builder.videoEncodeHeight;
        this.videoEncodeFps = builder.videoEncodeFps;
        this.videoEncodeBitrate = builder.videoEncodeBitrate;
    }

    public int getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public int getLoopCount() {
        return this.loopCount;
    }

    public boolean isPublish() {
        return this.publish;
    }

    public long getStartTimeMs() {
        return this.startTimeMs;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public int getVideoEncodeWidth() {
        return this.videoEncodeWidth;
    }

    public int getVideoEncodeHeight() {
        return this.videoEncodeHeight;
    }

    public int getVideoEncodeFps() {
        return this.videoEncodeFps;
    }

    public int getVideoEncodeBitrate() {
        return this.videoEncodeBitrate;
    }

    /**
     * Each setter returns the same Builder for chaining; the Builder can be reused, and each build
     * call snapshots its current values into a new source.
     */
    public static class Builder {
        private int id;
        private String path;
        private int loopCount;
        private boolean publish;
        private long startTimeMs;
        private boolean autoPlay;
        private int videoEncodeWidth;
        private int videoEncodeHeight;
        private int videoEncodeFps;
        private int videoEncodeBitrate;

        public Builder() {

        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * The path is stored as given, including null, and only read back through getPath.
         */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setPublish(boolean publish) {
            this.publish = publish;
            return this;
        }

        public Builder setStartTimeMs(long startTimeMs) {
            this.startTimeMs = startTimeMs;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoEncodeWidth(int videoEncodeWidth) {
            this.videoEncodeWidth = videoEncodeWidth;
            return this;
        }

        public Builder setVideoEncodeHeight(int videoEncodeHeight) {
            this.videoEncodeHeight = videoEncodeHeight;
            return this;
        }

        public Builder setVideoEncodeFps(int videoEncodeFps) {
            this.videoEncodeFps = videoEncodeFps;
            return this;
        }

        public Builder setVideoEncodeBitrate(int videoEncodeBitrate) {
            this.videoEncodeBitrate = videoEncodeBitrate;
            return this;
        }

        /**
         * Does not reset the builder, so building twice without changes gives two equal but
         * separate sources.
         */
        public BRTCCoreMediaPlayerSource build() {
            return new BRTCCoreMediaPlayerSource(this);
        }
    }
}
