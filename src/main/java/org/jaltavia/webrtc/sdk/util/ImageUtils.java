/*
 * Turns a video frame into JPEG bytes by converting it to NV21 and compressing the result with the
 * platform's YuvImage.
 */
package org.jaltavia.webrtc.sdk.util;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baijiayun.VideoFrame;

import java.io.ByteArrayOutputStream;

import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.utils.VideoFrameConverter;

public class ImageUtils {

    /** JPEG of the frame's picture, or null if the buffer cannot give one. */
    public static byte[] videoFrameToJpegByteArray(VideoFrame frame, int quality) {
        BRTCVideoFrame nv21 = VideoFrameConverter.convertToBRTCVideoFrame(frame, VideoFrameConverter.PIXEL_FORMAT_NV21);
        if (nv21 == null) {
            return null;
        }
        // Only the NV21 byte array is used below, so the I420 buffer held by the converted frame
        // is released first.
        nv21.i420Buffer.release();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null strides make YuvImage assume rows with no padding, and the rectangle covers the
        // whole frame.
        new YuvImage(nv21.data, ImageFormat.NV21, nv21.width, nv21.height, null)
                .compressToJpeg(new Rect(0, 0, nv21.width, nv21.height), quality, out);
        return out.toByteArray();
    }
}
