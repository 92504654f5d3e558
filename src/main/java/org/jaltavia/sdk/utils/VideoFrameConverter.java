/*
 * Converts frames between the engine, the app's BRTCVideoFrame and the core's frame type. Engine
 * to app copies the I420 planes row by row into one packed array, dropping stride padding, and
 * interleaves chroma as V and U pairs for NV21. App to engine splits that array back into a shared
 * Y view and new U and V arrays inside a small planar buffer. Rotation moves between degrees and a
 * quarter-turn index, and time between nanoseconds and milliseconds. The app-to-core path copies
 * no pixels; it only maps fields and enums.
 */
package org.jaltavia.sdk.utils;

import com.baijiayun.VideoFrame;

import java.nio.ByteBuffer;

import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoPixelFormat;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;

/**
 * Moves video frames between the engine, the app and the core. App frames carry a rotation index
 * (0..3 for 0..270 degrees), a millisecond timestamp and packed bytes in I420 or NV21.
 */
public class VideoFrameConverter {
    /**
     * Both pixel converters treat any format code other than NV21 as I420, while the core mapping
     * marks such codes UNKNOWN.
     */
    public static final int PIXEL_FORMAT_I420 = 1;
    public static final int PIXEL_FORMAT_NV21 = 2;
    public static final int BUFFER_TYPE_BYTE_ARRAY = 2;

    /** The frame's picture as packed bytes of the given format, or null if it has no I420 form. */
    public static BRTCVideoFrame convertToBRTCVideoFrame(VideoFrame frame, int pixelFormat) {
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        if (i420 == null) {
            return null;
        }
        int width = i420.getWidth();
        int height = i420.getHeight();
        // Chroma is half size rounded up, so odd sizes keep their last column and row. A 5x3
        // frame, for example, has 3x2 chroma and 15 + 2*6 = 27 bytes.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] data = new byte[width * height + 2 * chromaWidth * chromaHeight];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Reads only width bytes from each stride-wide source row, which drops any row
                // padding; the absolute get leaves the buffer's position untouched.
                data[row * width + col] = i420.getDataY().get(row * i420.getStrideY() + col);
            }
        }
        int uvOffset = width * height;
        int planeSize = chromaWidth * chromaHeight;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                byte u = i420.getDataU().get(row * i420.getStrideU() + col);
                byte v = i420.getDataV().get(row * i420.getStrideV() + col);
                int index = row * chromaWidth + col;
                // NV21 stores one interleaved plane of V then U after Y, while I420 stores all of
                // U and then all of V. For the 5x3 frame, chroma sample 4 lands at bytes 23 and 24
                // in NV21, or at 19 and 25 in I420.
                if (pixelFormat == PIXEL_FORMAT_NV21) {
                    data[uvOffset + 2 * index] = v;
                    data[uvOffset + 2 * index + 1] = u;
                } else {
                    data[uvOffset + index] = u;
                    data[uvOffset + planeSize + index] = v;
                }
            }
        }
        BRTCVideoFrame result = new BRTCVideoFrame();
        // Any code other than NV21 is reported as I420, which matches the layout written above.
        result.pixelFormat = pixelFormat == PIXEL_FORMAT_NV21 ? PIXEL_FORMAT_NV21 : PIXEL_FORMAT_I420;
        result.bufferType = BUFFER_TYPE_BYTE_ARRAY;
        result.data = data;
        result.width = width;
        result.height = height;
        // Degrees become a quarter-turn index: 270 gives 3, and 360 wraps to 0.
        result.rotation = (frame.getRotation() / 90) % 4;
        // Converts nanoseconds to milliseconds, truncating: 1,234,567,890 ns becomes 1234 ms.
        result.timestamp = frame.getTimestampNs() / 1000000L;
        // The frame holds both the packed copy and the I420 buffer it was made from.
        result.i420Buffer = i420;
        return result;
    }

    /** An engine frame over the app frame's bytes, or null when it has none. */
    public static VideoFrame convertBRTCToVideoFrame(BRTCVideoFrame frame) {
        // Only byte-array frames can be converted: a frame with no data, such as one with only a
        // texture or a ByteBuffer, gives null, as does a zero or negative size.
        if (frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        int width = frame.width;
        int height = frame.height;
        int chromaWidth = (width + 1) / 2;
        int planeSize = chromaWidth * ((height + 1) / 2);
        // The array must hold at least Y plus both chroma planes; for 5x3 that is 27 bytes, and
        // any bytes beyond that are ignored.
        if (frame.data.length < width * height + 2 * planeSize) {
            return null;
        }
        byte[] u = new byte[planeSize];
        byte[] v = new byte[planeSize];
        int uvOffset = width * height;
        // Chroma goes into new arrays in either format, so the engine buffer always sees separate
        // U and V planes.
        for (int i = 0; i < planeSize; i++) {
            if (frame.pixelFormat == PIXEL_FORMAT_NV21) {
                v[i] = frame.data[uvOffset + 2 * i];
                u[i] = frame.data[uvOffset + 2 * i + 1];
            } else {
                u[i] = frame.data[uvOffset + i];
                v[i] = frame.data[uvOffset + planeSize + i];
            }
        }
        // Y is not copied: the slice shares the app's array from index 0, so writing to that array
        // later changes the engine frame's luma.
        ByteBuffer y = ByteBuffer.wrap(frame.data, 0, uvOffset).slice();
        // The index goes back to degrees and milliseconds back to nanoseconds; for example, 3 and
        // 1234 ms become 270 and 1,234,000,000.
        return new VideoFrame(new PlanarI420Buffer(width, height, y, ByteBuffer.wrap(u), ByteBuffer.wrap(v)),
                frame.rotation * 90, frame.timestamp * 1000000L);
    }

    /** The core's form of an app frame; byte-array frames only. */
    public static BRTCCoreVideoFrame convertBRTCToCoreVideoFrame(BRTCVideoFrame frame) {
        if (frame == null) {
            return null;
        }
        BRTCCoreVideoFrame coreFrame = new BRTCCoreVideoFrame();
        coreFrame.width = frame.width;
        coreFrame.height = frame.height;
        coreFrame.timestamp = frame.timestamp;
        // Picks the core rotation by its position in that enum, and floorMod keeps the position in
        // 0..3 even for negatives: -1 gives 3.
        coreFrame.rotation = BRTCCoreVideoRotation.values()[Math.floorMod(frame.rotation, 4)];
        // Only byte-array frames get the BUFFER type; any other buffer kind, like any unknown
        // pixel code, becomes UNKNOWN.
        coreFrame.bufferType = frame.bufferType == BUFFER_TYPE_BYTE_ARRAY
                ? BRTCCoreVideoFrame.BRTCCoreVideoBufferType.BUFFER : BRTCCoreVideoFrame.BRTCCoreVideoBufferType.UNKNOWN;
        coreFrame.pixelFormat = frame.pixelFormat == PIXEL_FORMAT_NV21 ? BRTCCoreVideoPixelFormat.NV21
                : frame.pixelFormat == PIXEL_FORMAT_I420 ? BRTCCoreVideoPixelFormat.I420 : BRTCCoreVideoPixelFormat.UNKNOWN;
        // The byte array is shared with the core frame rather than copied, and a frame with no
        // data gets length 0.
        coreFrame.data = frame.data;
        coreFrame.dataLength = frame.data == null ? 0 : frame.data.length;
        return coreFrame;
    }

    /** An I420 picture in three tightly packed planes. */
    private static class PlanarI420Buffer implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer y;
        private final ByteBuffer u;
        private final ByteBuffer v;

        PlanarI420Buffer(int width, int height, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
            this.width = width;
            this.height = height;
            this.y = y;
            this.u = u;
            this.v = v;
        }

        /**
         * duplicate gives each reader its own position and limit over the same bytes, so readers
         * do not disturb one another.
         */
        @Override public ByteBuffer getDataY() { return y.duplicate(); }
        @Override public ByteBuffer getDataU() { return u.duplicate(); }
        @Override public ByteBuffer getDataV() { return v.duplicate(); }
        /**
         * Strides equal the packed widths because the planes have no padding; the chroma stride is
         * half the width, rounded up.
         */
        @Override public int getStrideY() { return width; }
        @Override public int getStrideU() { return (width + 1) / 2; }
        @Override public int getStrideV() { return (width + 1) / 2; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        /**
         * The buffer is already I420, so this returns the same object.
         */
        @Override public VideoFrame.I420Buffer toI420() { return this; }
        /**
         * Both do nothing, because the planes are plain heap buffers with no reference count.
         */
        @Override public void retain() { }
        @Override public void release() { }
    }
}
