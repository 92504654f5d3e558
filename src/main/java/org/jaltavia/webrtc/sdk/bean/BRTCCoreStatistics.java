/*
 * A snapshot of call statistics: byte totals, round trip and loss for the whole connection, plus
 * one entry per local stream and one per remote stream.
 */
package org.jaltavia.webrtc.sdk.bean;

/** Statistics made by the core every period. */
public class BRTCCoreStatistics {
    public static class LocalStatistics {
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;
    }

    public static class RemoteStatistics {
        public String userId;
        public int finalLoss;
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public int jitterBufferDelay;
        public BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;
    }

    /**
     * These start as empty arrays rather than null, so a snapshot with no streams can be looped
     * over without a null check.
     */
    public LocalStatistics[] localStatistics = new LocalStatistics[0];
    public RemoteStatistics[] remoteStatistics = new RemoteStatistics[0];
    public long sendBytes;
    public long recvBytes;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
