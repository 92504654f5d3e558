/*
 * Immutable snapshot of one report of media player statistics, built from the core stats by the
 * observer wrapper.
 */
package org.jaltavia.sdk.mediaplayer;

public class BRTCMediaPlayerStatistics {
    /**
     * Passed through from the core stats as given. No unit is set here.
     */
    private final int frameRate;
    /**
     * 当前视频码率，单位 kbps。
     */
    private final int videoBitrate;
    /**
     * 当前音频码率，单位 kbps。
     */
    private final int audioBitrate;

    /**
     * Taken from the core stats as given, not computed here from the audio and video bitrates.
     */
    private final int totalBitrate;

    @Override
    public String toString() {
        return "BRTCMediaPlayerStatistics{" +
                "frameRate=" + frameRate +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", totalBitrate=" + totalBitrate +
                '}';
    }

    public BRTCMediaPlayerStatistics(int frameRate, int videoBitrate, int audioBitrate, int totalBitrate) {
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.totalBitrate = totalBitrate;
    }

    public int getTotalBitrate() {
        return totalBitrate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
