/*
 * Receives render statistics for one user's stream as a string, with the stream type given as an
 * integer.
 */
package org.jaltavia.webrtc.sdk.bean;

public interface BRTCCoreVideoRenderStatsListener {
    void onStatsUpdate(String userId, int videoStreamType, String statsData);
}
