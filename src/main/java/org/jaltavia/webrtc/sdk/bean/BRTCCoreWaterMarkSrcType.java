/*
 * Watermark source pixel formats with the integer code the core uses; RGBA32 is the only one, with
 * code 0.
 */
package org.jaltavia.webrtc.sdk.bean;

public enum BRTCCoreWaterMarkSrcType {
    WATER_MARK_SRC_TYPE_RGBA32(0);

    private final int typeIndex;

    BRTCCoreWaterMarkSrcType(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }
}
