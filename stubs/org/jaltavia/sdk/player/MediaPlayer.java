// Stand-in for the native RTMP player engine type org.jaltavia.sdk.player.MediaPlayer (absent here): does nothing but let BLiveRtmpEngine run.
package org.jaltavia.sdk.player;

import android.content.Context;

import java.util.List;

import org.jaltavia.sdk.BRTCDef;

/** Keeps what it is given; it pulls and decodes nothing, so it stays CREATING once initialized. */
public class MediaPlayer {
    public enum PLAYER_STATE { CREATING, UINT, PREPARED, PLAYING, PAUSED, STOPPED }

    public static class AVParameters {
        public String uid;
        public String url;
        public BLiveView view;
        public int sessType;
        public boolean enableAudio;
        public boolean enableVideo;
        public boolean isAutoClose;
        public float bufferTime;

        public AVParameters(String uid, String url, BLiveView view, int sessType, boolean enableAudio,
                            boolean enableVideo, boolean isAutoClose, float bufferTime) {
            this.uid = uid;
            this.url = url;
            this.view = view;
            this.sessType = sessType;
            this.enableAudio = enableAudio;
            this.enableVideo = enableVideo;
            this.isAutoClose = isAutoClose;
            this.bufferTime = bufferTime;
        }
    }

    private final AVParameters parameters;
    private PLAYER_STATE state = PLAYER_STATE.UINT;

    public MediaPlayer(AVParameters parameters) {
        this.parameters = parameters;
    }

    public boolean init(Context context) {
        state = PLAYER_STATE.CREATING;
        return true;
    }

    public String getId() {
        return parameters.uid;
    }

    public PLAYER_STATE getState() {
        return state;
    }

    public void dispose() {
        state = PLAYER_STATE.UINT;
    }

    public void enableMediaCodec(boolean enable) { }
    public void setRenderView(BLiveView view) { parameters.view = view; }
    public void setMixedStreamDisplayMode(int mode) { }
    public void setReportParams(String appId, String roomId, String userId, String userNumber, String reportUrl,
                                String queryIpUrl, String publicIp) { }
    public void setDecodeThreadCount(int count) { }
    public void setStreamAddedInfo(List<BRTCDef.StreamResolution> list, int timeout) { }
    public void setObserver(MediaPlayerObserver observer) { }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public void setSpeed(float speed) { }
    public void seekTo(int msec) { }
    public long getCurrentPosition() { return 0; }
    public long getDuration() { return 0; }
    public void pause() { }
    public void resume() { }
}
