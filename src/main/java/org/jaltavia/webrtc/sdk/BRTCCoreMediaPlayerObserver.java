/*
 * Callbacks registered through BRTCCoreMediaPlayer.setObserver; each method identifies the player
 * it concerns by its id.
 */
package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStats;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStreamInfo;

public interface BRTCCoreMediaPlayerObserver {

    void onPlayerEvent(int playerId, int eventID, long evtParam, String msg);

    void onStreamInfo(int playerId, BRTCCoreMediaPlayerStreamInfo streamInfo);

    /**
     * States arrive as plain ints, old and new together, with a reason string.
     */
    void onPlayerStateChanged(int playerId, int oldState, int newState, String reason);

    void onPlayProgress(int playerId, long curPtsMs, long totalDuration);

    void onPlayBufferUpdated(int playerId, long bufferLengthMs);

    void onPlayerMediaStats(int playerId, BRTCCoreMediaPlayerStats playerMediaStats);

}
