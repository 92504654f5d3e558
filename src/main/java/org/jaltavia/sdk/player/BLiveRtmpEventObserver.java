/*
 * Callbacks the engine raises for the streams it plays, each naming the stream by uid or player
 * id.
 */
package org.jaltavia.sdk.player;

public abstract class BLiveRtmpEventObserver {
    public abstract void onRemoteVideoAvailable(String uid, int sessionType);

    public abstract void onCompletion(String id, int sessionType);

    public abstract void onSeekComplete(String id, int sessionType);

    /**
     * The engine sends -6000 for a rejected playAV call and -6001 once a stream's retries are used
     * up.
     */
    public abstract void onOccurError(int what, String id);

    public abstract void onFirstFrameAvailable(String id, int sessionType);

    public abstract void onBufferingUpdate(String id, int sessionType, int percent);

    public abstract void onFrameResolutionChanged(int width, int height, int rotation,int sessionType,String uid);

    public abstract void onRtmpLag(String uid);
}
