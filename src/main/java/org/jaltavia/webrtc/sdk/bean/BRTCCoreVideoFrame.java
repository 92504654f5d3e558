/*
 * Holds one video frame's pixels, size, timestamp and rotation with its buffer type and pixel
 * format; the enum getters return ordinals, so each enum field must be set before its getter is
 * called.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreVideoFrame {
    public enum BRTCCoreVideoBufferType {
        UNKNOWN,
        BUFFER,
        TEXTURE
    }

    public int width;
    public int height;
    public long timestamp;
    public BRTCCoreVideoRotation rotation;
    public BRTCCoreVideoBufferType bufferType;
    public BRTCCoreVideoPixelFormat pixelFormat;
    public byte[] data;
    public long dataLength;

    /**
     * UNKNOWN, BUFFER and TEXTURE map to 0, 1 and 2.
     */
    public int getBufferType() {
        return bufferType.ordinal();
    }

    public int getPixelFormat() {
        return pixelFormat.ordinal();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotation() {
        return rotation.ordinal();
    }

    public byte[] getData() {
        return data;
    }

    public long getDataLength() {
        return dataLength;
    }
}
