/*
 * Base class of the engine callbacks. Every method has an empty body, so a subclass overrides only
 * the events it needs and the rest are ignored. Connection, first-frame, remote-state, transport
 * and mixing events arrive as plain int arguments. RtcStats carries session figures both when the
 * channel is left and in periodic stats.
 */
package org.jaltavia.io.agora.rtc;

/**
 * The app's engine callbacks; every method does nothing until overridden.
 */
public abstract class IRtcEngineEventHandler {
    /**
     * Mutable carrier with public fields only; any field nobody sets stays 0. The same type is
     * passed to both onLeaveChannel and onRtcStats.
     */
    public static class RtcStats {
        public int lastmileDelay;
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public double memoryAppUsageRatio;
        public double memoryTotalUsageRatio;
        public int txPacketLossRate;
        public int rxPacketLossRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * Pairs with onUserJoined by uid; the reason arrives as a raw int, with no enum for it here.
     */
    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }
}
