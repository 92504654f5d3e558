/*
 * Log levels from least to most severe, each with its core index, from 0 for VERBOSE to 3 for
 * ERROR.
 */
package org.jaltavia.webrtc.sdk.bean;

public enum BRTCCoreLogLevel {
    VERBOSE(0), INFO(1), WARNING(2), ERROR(3);

    private final int nativeIndex;

    BRTCCoreLogLevel(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
