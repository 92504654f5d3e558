/*
 * Video stream kinds, with the core's integer index for each and a lookup from an index back to
 * its kind.
 */
package org.jaltavia.webrtc.sdk.bean;

/** Stream types as the core numbers them. */
public enum BRTCCoreVideoStreamType {
    BIG(0), SMALL(1), SUB(2);

    private final int nativeIndex;

    BRTCCoreVideoStreamType(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    public int getNativeIndex() {
        return nativeIndex;
    }

    /** Unknown indexes give BIG. */
    public static BRTCCoreVideoStreamType getTypeByIndex(int index) {
        // A linear scan over three values: 2 gives SUB, while 7 or -1 match nothing and fall
        // through to the default.
        for (BRTCCoreVideoStreamType type : values()) {
            if (type.nativeIndex == index) {
                return type;
            }
        }
        return BIG;
    }
}
