/*
 * Immutable pairing of a user id with an integer quality level; only code in this package can
 * construct it.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreCollectionQuality {
    private final String userId;
    private final int qualityLevel;

    BRTCCoreCollectionQuality(String userId, int qualityLevel) {
        this.userId = userId;
        this.qualityLevel = qualityLevel;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getQualityLevel() {
        return this.qualityLevel;
    }

}
