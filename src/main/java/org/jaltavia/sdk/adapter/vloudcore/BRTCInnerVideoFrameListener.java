/*
 * Hooks into the capture pipeline so an external video frame listener can see and replace each
 * captured frame. It also maps capture start and stop to the listener's GL context created and
 * destroyed callbacks. A frame passes through unchanged when no listener is set or when the frame
 * cannot be converted.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.ContextUtils;
import com.baijiayun.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.webrtc.sdk.video.ICaptureFrameListener;
import org.jaltavia.webrtc.sdk.video.VideoFrameSaver;

public class BRTCInnerVideoFrameListener implements ICaptureFrameListener {

    private BRTCListener.BRTCVideoFrameListener externalFrameListener;
    private boolean isSaveFinished;
    private VideoFrameSaver videoFrameSaver;
    private File saveFile;
    private FileOutputStream fileOutputStream;
    private int saveFrameCount;
    /**
     * The output format requested from VideoFrameConverter for frames handed to the listener; it
     * stays NV21 until setPixelFormat changes it.
     */
    private int pixelFormat = VideoFrameConverter.PIXEL_FORMAT_NV21;
    private int bufferType = 1;
    private int textureType = 1;

    public void setPixelFormat(int pixelFormat, int bufferType) {
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
    }

    public void setExternalVideoFrameListener(BRTCListener.BRTCVideoFrameListener videoFrameListener) {
        this.externalFrameListener = videoFrameListener;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        // onGLContextCreated fires whatever the success flag says.
        if (externalFrameListener != null) {
            externalFrameListener.onGLContextCreated();
        }
    }

    @Override
    public VideoFrame onProcessVideoFrame(VideoFrame frame) {
        if (null == externalFrameListener) return frame;

        BRTCVideoFrame videoFrame = VideoFrameConverter.convertToBRTCVideoFrame(frame, this.pixelFormat);
        if (null == videoFrame) return frame;

        // The listener gets the converted frame to read, plus a copy it may rewrite. Only the copy
        // is turned back into the frame that continues down the pipeline, so edits to the first
        // argument are discarded.
        BRTCVideoFrame forExternalModifyFrame = new BRTCVideoFrame(videoFrame);
        externalFrameListener.onProcessVideoFrame(videoFrame, forExternalModifyFrame);
        VideoFrame output = VideoFrameConverter.convertBRTCToVideoFrame(forExternalModifyFrame);

        // The I420 buffer of the converted input frame is released only after the output has been
        // built, and only when conversion produced one.
        if (videoFrame.i420Buffer != null) {
            videoFrame.i420Buffer.release();
        }

        // If the listener's frame cannot be converted back, the original capture frame is passed
        // on.
        return output != null ? output : frame;
    }

    @Override
    public void onCapturerStopped() {
        if (externalFrameListener != null) {
            externalFrameListener.onGLContextDestroy();
        }
    }

    private void writeNV21ToFile(byte[] nv21, int width, int height) throws IOException {
        if (saveFile == null) {
            saveFile = new File(ContextUtils.getApplicationContext()
                            .getExternalFilesDir(null).getAbsolutePath() ,
                    "brtc_" + width + "x" + height + "_" +
                            System.currentTimeMillis() + ".nv21");
        }
        if (fileOutputStream == null) {
            fileOutputStream = new FileOutputStream(saveFile);
        }
        try {
            fileOutputStream.write(nv21);
        } catch (IOException e) {
            throw new IOException(e.getMessage());
        }
    }

    private void closeFile() {
        if (null != fileOutputStream) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
