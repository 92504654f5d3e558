/*
 * Adapts the core player observer to the SDK's public listener. It turns integer state, reason and
 * event codes into enums and copies core stats and stream info beans into SDK value objects. Every
 * callback forwards only while an external listener is set, so events that arrive before
 * setExternalListener, or after it is given null, are dropped.
 */
package org.jaltavia.sdk.mediaplayer;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayerObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStats;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStreamInfo;

public class BRTCMediaPlayerObserverWrapper implements
        BRTCCoreMediaPlayerObserver {

    private static final String TAG = "BRTCMediaPlayerObserverWrapper";

    private BRTCMediaPlayerListener externalListener;


    public BRTCMediaPlayerObserverWrapper() {
        LogUtil.i(TAG, "BRTCMediaPlayerObserverWrapper Ctor");
    }

    /**
     * Replaces any earlier listener. Passing null stops all forwarding.
     */
    public void setExternalListener(BRTCMediaPlayerListener externalListener) {
        this.externalListener = externalListener;
    }

    @Override
    public void onPlayerStateChanged(int id, int state, int errorReason,
                                     String message) {

        if (this.externalListener != null) {
            // fromInt throws on an unknown state or reason code, and that exception leaves this
            // callback without the listener being called.
            this.externalListener.onPlayerStateChanged(id, BRTCMediaPlayerListener.BRTCMediaPlayerState.fromInt(state), BRTCMediaPlayerListener.BRTCMediaPlayerReason.fromInt(errorReason), message);
        }

    }

    @Override
    public void onPlayProgress(int id, long current, long total) {

        if (this.externalListener != null) {
            this.externalListener.onPlayProgress(id, current, total);
        }

    }

    @Override
    public void onPlayBufferUpdated(int id, long current) {

        if (this.externalListener != null) {
            this.externalListener.onPlayBufferUpdated(id, current);
        }
    }

    @Override
    public void onPlayerEvent(int id, int event, long value, String msg) {
        if (this.externalListener != null) {
            // An unknown event code throws the same way as unknown state codes.
            this.externalListener.onPlayerEvent(id, BRTCMediaPlayerListener.BRTCMediaPlayerEvent.fromInt(event), value, msg);
        }
    }

    @Override
    public void onPlayerMediaStats(int id, BRTCCoreMediaPlayerStats mediaStats) {

        if (this.externalListener != null) {
            // Reads mediaStats directly, so it must be non-null whenever a listener is set. The
            // four values are passed through unchanged.
            this.externalListener.onPlayerMediaStats(id, new BRTCMediaPlayerStatistics(mediaStats.frameRate, mediaStats.videoBitrate, mediaStats.audioBitrate, mediaStats.totalBitrate));
        }
    }

    @Override
    public void onStreamInfo(int id, BRTCCoreMediaPlayerStreamInfo streamInfo) {

        if (this.externalListener != null) {
            // Copies the six core fields into an immutable SDK object, so the listener never holds
            // the core bean.
            this.externalListener.onStreamInfo(id, new BRTCMediaPlayerStreamInfo(streamInfo.hasVideo, streamInfo.hasAudio, streamInfo.videoWidth, streamInfo.videoHeight, streamInfo.audioSampleRate, streamInfo.audioChannels));
        }
    }
}
