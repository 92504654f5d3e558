// Stand-in for the native RTMP player engine type org.jaltavia.sdk.player.MediaPlayerObserver (absent here): does nothing but let BLiveRtmpEngine run.
package org.jaltavia.sdk.player;

public interface MediaPlayerObserver {
    void onPrepared();

    void onError(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onSeekComplete();

    void onBufferingUpdate(int percent);
}
