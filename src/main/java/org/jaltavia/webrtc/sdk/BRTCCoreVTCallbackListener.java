/*
 * One callback that carries a numeric code and a result string for a room-info request.
 */
package org.jaltavia.webrtc.sdk;

/** Answers of a room-info request. */
public interface BRTCCoreVTCallbackListener {
    void onResult(int code, String result);
}
