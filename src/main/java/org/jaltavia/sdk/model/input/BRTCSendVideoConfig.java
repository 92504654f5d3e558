/*
 * Encoder settings kept as public mutable fields. The defaults are 640x360 at 15 fps and 600 kbps,
 * H264, with automatic orientation. The second constructor takes a FRAME_RATE but stores only its
 * fps, so the field can still hold rates the enum lacks. toString prints everything on one line,
 * for example 640x360@15fps, 600kbps, H264, ORIENTATION_MODE_AUTO.
 */
package org.jaltavia.sdk.model.input;

/** Encoder settings of a video stream. */
public class BRTCSendVideoConfig {
    public enum VideoCodec { H264, VP8 }

    public enum ORIENTATION_MODE { ORIENTATION_MODE_AUTO, ORIENTATION_MODE_LANDSACPE, ORIENTATION_MODE_PORTRAIT }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15), FRAME_RATE_FPS_20(20), FRAME_RATE_FPS_30(30);

        private final int fps;

        FRAME_RATE(int fps) {
            this.fps = fps;
        }

        public int getFps() {
            return fps;
        }
    }

    public static class BRTCVideoResolution {
        public int width;
        public int height;

        public BRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each default config gets its own resolution object, but the second constructor stores the
     * caller's object, so two configs built from the same resolution share it and change together.
     */
    public BRTCVideoResolution resolution = new BRTCVideoResolution(640, 360);
    public int frameRate = 15;
    public int bitrate = 600;
    public VideoCodec codec = VideoCodec.H264;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_AUTO;

    public BRTCSendVideoConfig() {
    }

    public BRTCSendVideoConfig(BRTCVideoResolution resolution, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.resolution = resolution;
        this.frameRate = frameRate.getFps();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    /** True when every setting equals the other's. */
    public boolean configEquals(BRTCSendVideoConfig other) {
        // Null gives false. Resolution is compared by width and height, not by identity. codec is
        // compared too, although no constructor sets it, so it stays H264 unless assigned.
        return other != null
                && resolution.width == other.resolution.width
                && resolution.height == other.resolution.height
                && frameRate == other.frameRate
                && bitrate == other.bitrate
                && codec == other.codec
                && orientationMode == other.orientationMode;
    }

    @Override
    public String toString() {
        return resolution.width + "x" + resolution.height + "@" + frameRate + "fps, " + bitrate + "kbps, "
                + codec + ", " + orientationMode;
    }
}
