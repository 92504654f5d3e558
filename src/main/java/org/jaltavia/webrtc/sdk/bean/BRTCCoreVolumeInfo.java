/*
 * Immutable pair of a user id and that user's volume, set once in the constructor with no range
 * check.
 */
package org.jaltavia.webrtc.sdk.bean;

/** A user's voice volume, made by the core. */
public class BRTCCoreVolumeInfo {
    private final String userId;
    private final int volume;

    public BRTCCoreVolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }

    public String getUserId() {
        return userId;
    }

    public int getVolume() {
        return volume;
    }
}
