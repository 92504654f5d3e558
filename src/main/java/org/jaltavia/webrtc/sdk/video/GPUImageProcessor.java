/*
 * Runs texture video frames through a GPU filter chain (OES input, then beautify, then an optional
 * grayscale stage) and passes every frame, filtered or not, to an optional listener.
 * processorVideoFrame filters under startLock only while enableVpp is set and the buffer is a
 * texture. processTextureFrame draws into a FrameBuffer sized to the frame and wraps its texture
 * in a new RGB buffer that carries toI420Handler and yuvConverter. stop clears the flag, frees the
 * frame buffer and drops the handler and converter, and onCapturerStarted restores them. The
 * beauty callbacks change filter settings or add and remove the grayscale stage.
 */
package org.jaltavia.webrtc.sdk.video;

import android.opengl.GLES20;
import android.os.Handler;

import com.baijiayun.RendererCommon;
import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;
import com.baijiayun.gpuimage.FrameBuffer;
import com.baijiayun.gpuimage.GPUImageBeautifyFilter;
import com.baijiayun.gpuimage.GPUImageFilterGroup;
import com.baijiayun.gpuimage.GPUImageGrayscaleFilter;
import com.baijiayun.gpuimage.GPUImageOesInputFilter;
import com.baijiayun.gpuimage.OpenGlUtils;
import com.baijiayun.gpuimage.TextureRotationUtil;
import com.baijiayun.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageProcessor implements VloudVideoProcessor, IBeautyObserver {

    private static final String TAG = "GPUImageProcessor";

    /**
     * Set once by init and never cleared, so the filter chain is built only once per instance.
     */
    private boolean isInit;
    /**
     * Set by onEnabled and cleared by stop; frames are filtered only while it is true.
     */
    private boolean enableVpp;
    private boolean enableGrayscale;
    /**
     * Direct float buffers with vertex and texture coordinates, filled once and read by every draw
     * call.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;

    private GPUImageGrayscaleFilter grayscaleFilter;
    private GPUImageFilterGroup gpuImageGroup;
    private GPUImageBeautifyFilter beautifyFilter;
    /**
     * Render target for the filtered frame; rebuilt whenever the frame size changes and freed by
     * release.
     */
    private FrameBuffer frameBuffer;
    /**
     * Size that frameBuffer was built for; release sets it to zero, so the next frame always
     * builds a new buffer.
     */
    private int frameWidth;
    private int frameHeight;
    private Handler toI420Handler;
    /**
     * Keeps the constructor's handler so onCapturerStarted can restore toI420Handler after stop
     * sets it to null.
     */
    private final Handler initialI420Handler;
    private YuvConverter yuvConverter;
    private ICaptureFrameListener videoFrameListener;
    /**
     * Guards frame processing against stop, so stop cannot free frameBuffer while a frame is being
     * drawn.
     */
    private final Object startLock = new Object();

    public GPUImageProcessor(Handler h) {
        toI420Handler = h;
        initialI420Handler = h;
        // Four bytes per float, in native byte order as GL expects.
        cubeBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) cubeBuffer.put(OpenGlUtils.CUBE)).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);

        yuvConverter = new YuvConverter();

        // Init runs here with enableGrayscale still false, so the grayscale filter is only added
        // later through onGrayscaleFilterEnabled.
        init();
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    /**
     * 设置视频采集帧回调
     * @param l 视频采集帧回调
     */
    public void setVideoFrameListener(ICaptureFrameListener l) {
        videoFrameListener = l;
    }

    /**
     * Returns null when there is no filter group. The buffer must be a TextureBufferImpl, or the
     * cast fails.
     */
    private VideoFrame processTextureFrame(VideoFrame frame) {
        if (gpuImageGroup == null) {
            return null;
        }

        TextureBufferImpl buffer = (TextureBufferImpl) frame.getBuffer();
        // For example, frames going from 640x480 to 1280x720 resize the group and swap in a new
        // 1280x720 frame buffer; the first frame always gets here because the size starts at 0.
        if (frameWidth != buffer.getWidth() || frameHeight != buffer.getHeight()) {
            frameWidth = buffer.getWidth();
            frameHeight = buffer.getHeight();
            gpuImageGroup.onOutputSizeChanged(frameWidth, frameHeight);

            if (frameBuffer != null) {
                frameBuffer.destroy();
            }

            frameBuffer = new FrameBuffer(frameWidth, frameHeight);
            frameBuffer.init();
        }

        // The frame's transform is turned into a GL matrix so the filters sample the texture with
        // its crop and orientation.
        final float[] transformMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(buffer.getTransformMatrix());
        gpuImageGroup.setTextureTransform(transformMatrix);
        gpuImageGroup.draw(buffer.getTextureId(), frameBuffer.getFrameBufferId(), cubeBuffer, textureBuffer);
        // Blocks until drawing ends, so the texture is complete before anything downstream reads
        // it.
        GLES20.glFinish();

        // The new buffer points at frameBuffer's texture, which the processor keeps and draws over
        // on the next frame of the same size.
        TextureBufferImpl resultBuffer = new TextureBufferImpl(frameWidth, frameHeight, VideoFrame.TextureBuffer.Type.RGB,
                frameBuffer.getTextureId(), buffer.getTransformMatrix(), toI420Handler, yuvConverter, null);

        // Rotation and timestamp come from the input frame unchanged.
        return new VideoFrame(resultBuffer, frame.getRotation(), frame.getTimestampNs());
    }

    /**
     * The OES input filter goes first so the later filters work on the camera's external texture.
     */
    private void init() {
        if (isInit) {
            return;
        }

        LogUtil.i(TAG, "Initialize GPUImageProcessor");
        gpuImageGroup = new GPUImageFilterGroup();

        GPUImageOesInputFilter oesInputFilter = new GPUImageOesInputFilter();
        gpuImageGroup.addFilter(oesInputFilter);

        beautifyFilter = new GPUImageBeautifyFilter();
        gpuImageGroup.addFilter(beautifyFilter);

        grayscaleFilter = new GPUImageGrayscaleFilter();
        if (enableGrayscale){
            gpuImageGroup.addFilter(grayscaleFilter);
        }

        isInit = true;
    }

    /**
     * Only the frame buffer and size are reset; the filters stay, so a restart reuses them.
     */
    private void release() {
        LogUtil.d(TAG, "Release GPUImageProcessor frame buffer");
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }

        frameWidth = 0;
        frameHeight = 0;
    }

    /**
     * Frames that are disabled or not textures pass through as they are. The listener runs outside
     * the lock and may replace the frame; its return value is what the caller gets.
     */
    @Override
    public VideoFrame processorVideoFrame(VideoFrame frame) {
        VideoFrame processorResult;

        synchronized (startLock) {
            processorResult = frame;

            if (enableVpp && frame.getBuffer() instanceof VideoFrame.TextureBuffer) {
                processorResult = processTextureFrame(processorResult);
            }
        }

        if (videoFrameListener != null) {
            processorResult = videoFrameListener.onProcessVideoFrame(processorResult);
        }

        return processorResult;
    }

    @Override
    public void start() {

    }

    /**
     * Runs under startLock so no frame is being drawn while the buffer is freed.
     */
    @Override
    public void stop() {
        synchronized (startLock) {
            enableVpp = false;
            release();

            // Frames built after this point get a null handler and converter until
            // onCapturerStarted restores them, and enableVpp is false, so only unfiltered frames
            // are produced.
            toI420Handler = null;
            yuvConverter = null;
        }
    }

    /**
     * init does nothing after the constructor has run. A new converter is made only when stop has
     * cleared it, so repeated starts keep the current one. The grayscale filter is set up on its
     * own because it may not be in the group.
     */
    @Override
    public void onCapturerStarted(boolean success) {
        init();

        synchronized (startLock) {
            if (yuvConverter == null) {
                toI420Handler = initialI420Handler;
                yuvConverter = new YuvConverter();
            }
        }

        if (gpuImageGroup != null) {
            gpuImageGroup.ifNeedInit();
        }

        if (grayscaleFilter != null) {
            grayscaleFilter.ifNeedInit();
        }

        if (videoFrameListener != null) {
            videoFrameListener.onCapturerStarted(success);
        }
    }

    /**
     * The listener is told first, then the frame buffer is freed.
     */
    @Override
    public void onCapturerStopped() {
        if (videoFrameListener != null) {
            videoFrameListener.onCapturerStopped();
        }

        release();
    }
    /**
     * Only sets the flag; the change applies from the next frame.
     */
    @Override
    public void onEnabled(boolean enabled) {
        LogUtil.d(TAG, "set enabled: " + enabled);
        enableVpp = enabled;
    }

    @Override
    public void onBeautyLevelUpdated(float beautyLevel) {
        LogUtil.d(TAG, "set beauty level: " + beautyLevel);
        if (beautifyFilter != null) {
            beautifyFilter.setBeautyLevel(beautyLevel);
        }
    }

    @Override
    public void onWhitenessLevelupdated(float whitenessLevel) {
        LogUtil.d(TAG, "set whiteness level: " + whitenessLevel);
        if (beautifyFilter != null) {
            beautifyFilter.setWhitenessLevel(whitenessLevel);
        }
    }

    /**
     * The flag is stored, and the grayscale filter is added to or removed from the live group at
     * once.
     */
    @Override
    public void onGrayscaleFilterEnabled(boolean enabled) {

        LogUtil.d(TAG, "set graysale filter: " + enabled + ", gpuImageGroup is " + gpuImageGroup);
        enableGrayscale = enabled;
        if (gpuImageGroup != null && grayscaleFilter != null){
            if (enabled){
                gpuImageGroup.addFilter(grayscaleFilter);
            }else {
                gpuImageGroup.removeFilter(grayscaleFilter);
            }
        }
    }
}
