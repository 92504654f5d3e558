/*
 * Audio quality choices, each carrying the integer index the core uses for it: 0, 1 and 2.
 */
package org.jaltavia.webrtc.sdk.bean;

/** Same order as BRTCDef.BRTCAudioQuality. */
public enum BRTCCoreAudioQuality {
    DEFAULT(0), SPEECH(1), MUSIC(2);

    private final int nativeIndex;

    BRTCCoreAudioQuality(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
