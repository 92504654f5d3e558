/*
 * Carries one video frame between the SDK and the app: its format, buffer kind, size, rotation and
 * timestamp, with the picture held in whichever of the three holders the buffer kind uses.
 */
package org.jaltavia.sdk;

import com.baijiayun.VideoFrame;

import java.nio.ByteBuffer;

/** A video frame as the app sees it: a texture, a byte array or a buffer. */
public class BRTCVideoFrame {
    public int pixelFormat;
    public int bufferType;
    public BRTCTexture texture;
    public byte[] data;
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int rotation;
    public long timestamp;
    /** The engine buffer the frame was made from, if any. */
    public VideoFrame.I420Buffer i420Buffer;

    public BRTCVideoFrame() {
    }

    /**
     * Copies every field by reference, so the texture, byte array, buffer and engine buffer stay
     * shared with the other frame; writing pixels into one changes both.
     */
    public BRTCVideoFrame(BRTCVideoFrame other) {
        pixelFormat = other.pixelFormat;
        bufferType = other.bufferType;
        texture = other.texture;
        data = other.data;
        buffer = other.buffer;
        width = other.width;
        height = other.height;
        rotation = other.rotation;
        timestamp = other.timestamp;
        i420Buffer = other.i420Buffer;
    }
}
