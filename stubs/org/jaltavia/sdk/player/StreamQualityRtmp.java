// Stand-in for the native RTMP player engine type org.jaltavia.sdk.player.StreamQualityRtmp (absent here): does nothing but let BLiveRtmpEngine run.
package org.jaltavia.sdk.player;

/** Would watch a stream for frozen frames; no frames arrive here. */
public class StreamQualityRtmp {
    public interface StreamQualityRtmpEvent {
        void onRemoteFrameFreeze(String uid);
    }

    public StreamQualityRtmp(String uid, MediaPlayer player) { }
    public void addStreamQualityRtmpEvent(StreamQualityRtmpEvent event) { }
    public void startCheckFreeze() { }
    public void stopCheckFreeze() { }
}
