/*
 * Immutable description of the media to open. It holds an id, a path, loop and start settings,
 * flags for publish and auto-play, and video encode settings. Instances come only from the nested
 * Builder, because the constructor is private and copies every Builder field in one step. Fields
 * never set on the Builder keep the Java defaults: 0, false or a null path. No value is checked
 * here, so any range rules are left to whatever consumes the source.
 */
package org.jaltavia.sdk.mediaplayer;

public class BRTCMediaSource {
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

    @Override
    public String toString() {
        return "MediaSource{" +
                "id: " + id +
                ", path: " + path +
                ", loopCount: " + loopCount +
                ", publish: " + publish +
                ", startTimeMs: " + startTimeMs +
                ", autoPlay: " + autoPlay +
                ", videoEncodeWidth: " + videoEncodeWidth +
                ", videoEncodeHeight: " + videoEncodeHeight +
                ", videoEncodeFps: " + videoEncodeFps +
                ", videoEncodeBitrate: " + videoEncodeBitrate +
                '}';
    }

    /**
     * Copies the Builder's fields at this moment, so later setter calls on the same Builder do not
     * change a source already built.
     */
    private BRTCMediaSource(Builder builder) {
        id = builder.id;
        path = builder.path;
        loopCount = builder.loopCount;
        publish = builder.publish;
        startTimeMs = builder.startTimeMs;
        autoPlay = builder.autoPlay;
        videoEncodeWidth = builder.videoEncodeWidth;
        videoEncodeHeight = builder.videoEncodeHeight;
        videoEncodeFps = builder.videoEncodeFps;
        videoEncodeBitrate = builder.videoEncodeBitrate;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public boolean isPublish() {
        return publish;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    public int getVideoEncodeFps() {
        return videoEncodeFps;
    }

    public int getVideoEncodeBitrate() {
        return videoEncodeBitrate;
    }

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

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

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
         * Can be called more than once. Each call makes an independent snapshot of the current
         * settings, for example to reuse common settings with a different id or path.
         */
        public BRTCMediaSource build() {
            return new BRTCMediaSource(this);
        }
    }
}
