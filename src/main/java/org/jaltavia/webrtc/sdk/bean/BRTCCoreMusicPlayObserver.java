/*
 * Events of one music playback, keyed by music id: start, progress in milliseconds, and
 * completion.
 */
package org.jaltavia.webrtc.sdk.bean;

public interface BRTCCoreMusicPlayObserver {
    void onStart(int musicId, int errCode);

    void onPlayProgress(int musicId, long curPtsMS, long durationMS);

    void onComplete(int musicId, int errCode);
}
