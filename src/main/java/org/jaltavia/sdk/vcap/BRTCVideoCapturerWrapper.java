/*
 * Base for capture sources. Each instance owns a native video source, a texture helper thread and
 * a default frame processor, and exposes an observer that relays capture events into that source.
 * Subclasses supply the id and the start and stop logic. The factory calls init() once after
 * construction and then registers the wrapper by its id. Events that arrive after destroy() are
 * dropped, because the source reference is empty by then.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;

import com.baijiayun.CapturerObserver;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.video.DefaultVideoProcessor;

/**
 * 采集类的 wrapper，持有一个唯一 id 和对应的视频源
 */
public abstract class BRTCVideoCapturerWrapper {
    private static final String TAG = "VideoCapturerWrapper";

    // the unique id
    protected String capturerUniqueId = "CapturerUniqueId";
    protected boolean isCaptureStarted;

    protected AtomicReference<VideoSource> videoSource;
    protected SurfaceTextureHelper surfaceTextureHelper;
    protected Context context;
    protected DefaultVideoProcessor defaultVideoProcessor;

    /**
     * 把自己的 CapturerObserver 接口，转发到 videoSource
     */
    protected final CapturerObserver proxyCaptureObserver = new CapturerObserver() {
        // The flag is set before the event is forwarded, and it is set even when no source is
        // attached.
        @Override
        public void onCapturerStarted(boolean success) {
            isCaptureStarted = true;
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            isCaptureStarted = false;
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            // Frames are handed on unchanged. With no source attached they are simply dropped.
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame);
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean needMirroring) {
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame, needMirroring);
            }
        }
    };

    public BRTCVideoCapturerWrapper(Context context, boolean isScreencastSource) {
        this.context = context;

        // This runs inside the superclass constructor, so an override executes before the
        // subclass's own field initialisers and constructor body. If the override assigns nothing,
        // the id keeps its field default.
        createUniqueId();

        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", BRTCCoreService.getEglBaseContext());
        // The screencast flag goes to the native side when the source is created. The returned
        // handle is wrapped in an AtomicReference so that destroy() can clear it.
        long  nativeVideoSource = BRTCCoreService.createVideoSource(isScreencastSource);
        videoSource = new AtomicReference<>(new VideoSource(nativeVideoSource));

        // 给视频源挂上默认的视频处理器
        defaultVideoProcessor = new DefaultVideoProcessor();
        videoSource.get().setVideoProcessor(defaultVideoProcessor);

        LogUtil.i(TAG, "New VideoCapturerWrapper created: " + capturerUniqueId);
    }

    // 采集类被销毁，这里去除对视频源的引用
    public void destroy() {
        // Disposes the source once and empties the reference. A second call finds it empty and
        // does nothing.
        if (videoSource != null && videoSource.get() != null) {
            videoSource.get().dispose();
            videoSource.set(null);
        }
    }

    public String getCapturerUniqueId() {
        return capturerUniqueId;
    }

    public abstract void createUniqueId();

    protected void init(BRTCVideoCapturerConfig config) {
        // do nothing here;
    }

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    /**
     * Precondition: call this before destroy(). Afterwards get() returns null and this line throws
     * NullPointerException.
     */
    public long getNativeVideoSourcePointer() {
        return videoSource.get().getNativeVideoSourcePointer();
    }

    /**
     * Object identity is kept, so two wrappers are equal only when they are the same instance,
     * whatever their ids.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public boolean isCaptureStarted() {
        return isCaptureStarted;
    }
}
