/*
 * Holds a player's frame rate and video, audio and total bitrates as public mutable fields, all
 * set together by the constructor.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreMediaPlayerStats {
    public int frameRate;
    public int videoBitrate;
    public int audioBitrate;
    public int totalBitrate;

    public BRTCCoreMediaPlayerStats(int frameRate, int videoBitrate, int audioBitrate, int totalBitrate) {
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.totalBitrate = totalBitrate;
    }
}
