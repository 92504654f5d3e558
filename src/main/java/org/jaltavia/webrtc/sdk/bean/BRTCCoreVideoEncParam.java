/*
 * Carries video encoder settings (codec, size, frame rate, bitrate and orientation), built through
 * a fluent Builder and read back as plain ints. Both enums are exposed as ordinals, so the order
 * of their constants is the mapping: H264 is 0, VP8 is 1, and AUTO, LANDSCAPE, PORTRAIT are 0, 1
 * and 2.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreVideoEncParam {

    public enum BRTCCoreCodecType {
        H264,
        VP8;
        /**
         * Inverse of getCodecType's ordinal, so fromIndex(1) is VP8; any index outside 0 to 1
         * throws ArrayIndexOutOfBoundsException.
         */
        public static BRTCCoreCodecType fromIndex(int i) {
            return BRTCCoreCodecType.values()[i];
        }
    }

    public enum BRTCCoreOrientationMode {
        AUTO,
        LANDSCAPE,
        PORTRAIT
    }

    private BRTCCoreCodecType codecType;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private int videoBitrate;
    private BRTCCoreOrientationMode orientationMode;

    /**
     * Copies the builder's values; nothing is validated, so zero or negative sizes pass through
     * unchanged.
     */
    private BRTCCoreVideoEncParam(Builder builder) {
        this.codecType = builder.codecType;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.videoFps = builder.videoFps;
        this.videoBitrate = builder.videoBitrate;
        this.orientationMode = builder.orientationMode;
    }

    /**
     * codecType must be set on the Builder, since ordinal() is called on the stored value.
     */
    public int getCodecType() {
        return codecType.ordinal();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * The same precondition holds here for orientationMode.
     */
    public int getOrientationMode() {
        return orientationMode.ordinal();
    }

    public static class Builder {
        private BRTCCoreCodecType codecType;
        private int videoWidth;
        private int videoHeight;
        private int videoFps;
        private int videoBitrate;
        private BRTCCoreOrientationMode orientationMode;

        public Builder() {

        }

        public Builder codecType(BRTCCoreCodecType codecType) {
            this.codecType = codecType;
            return this;
        }

        public Builder videoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder videoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder videoFps(int videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        public Builder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder orientationMode(BRTCCoreOrientationMode orientationMode) {
            this.orientationMode = orientationMode;
            return this;
        }

        public BRTCCoreVideoEncParam build() {
            return new BRTCCoreVideoEncParam(this);
        }
    }
}
