/*
 * A snapshot of call statistics: overall CPU, round trip, upload and download loss and byte
 * counts, then one entry per local stream and one per remote stream. Both lists start empty rather
 * than null. Every class has a toString, so the whole object prints on one line; SdkDebugPanel
 * stores exactly that string.
 */
package org.jaltavia.sdk.model.output;

import java.util.ArrayList;

/** What the SDK reports every two seconds while in a room. */
public class BRTCStatistics {
    public static class BRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;

        /**
         * For example, a type 0 local stream at 640x360, 15 fps, video 600, audio 48 and sample
         * rate 48000 prints as local[0] 640x360@15 v600 a48/48000.
         */
        @Override
        public String toString() {
            return "local[" + streamType + "] " + width + "x" + height + "@" + frameRate + " v" + videoBitrate
                    + " a" + audioBitrate + "/" + audioSampleRate;
        }
    }

    public static class BRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int jitterBufferDelay;
        public int streamType;

        /**
         * Follows the local format, then adds the user id in front and loss and jitter at the end,
         * so one line tells the remote streams apart by user and stream type.
         */
        @Override
        public String toString() {
            return "remote " + userId + "[" + streamType + "] " + width + "x" + height + "@" + frameRate + " v"
                    + videoBitrate + " a" + audioBitrate + "/" + audioSampleRate + " loss " + finalLoss
                    + " jitter " + jitterBufferDelay;
        }
    }

    public int appCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<BRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<BRTCRemoteStatistics> remoteArray = new ArrayList<>();

    @Override
    public String toString() {
        return "cpu " + appCpu + " rtt " + rtt + " loss " + upLoss + "/" + downLoss + " bytes " + sendBytes + "/"
                + receiveBytes + " " + localArray + " " + remoteArray;
    }
}
