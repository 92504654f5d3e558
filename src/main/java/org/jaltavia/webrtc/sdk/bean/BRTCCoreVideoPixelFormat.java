/*
 * Lists video pixel formats; fromNativeIndex maps an integer to the constant at that ordinal.
 */
package org.jaltavia.webrtc.sdk.bean;

public enum  BRTCCoreVideoPixelFormat {
    UNKNOWN,
    I420,
    TEXTURE_2D,
    BGRA32,
    NV12,
    RGBA32,
    NV21;

    static BRTCCoreVideoPixelFormat fromNativeIndex(int i) {
        return values()[i];
    }
}
