/*
 * Video sink that acts only on the first frame it receives. It records that frame's rotated size.
 * It then posts a task to the main thread that logs the canvas view's visible rectangle, warning
 * when it is empty. Finally it reports the size to the callback and drops the canvas reference.
 * Every later frame is ignored.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Rect;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.utils.HandlerManager;

public class FirstRenderListener implements VideoSink {
    private static final String TAG = "FirstRenderListener";
    /**
     * Set on the frame-delivering thread before posting, so only the first frame schedules a
     * report.
     */
    private boolean isCalled = false;
    /**
     * Held weakly; null when built without a canvas and cleared after the first report.
     */
    private WeakReference<BRTCAdaptCanvas> canvas;
    private final RenderCallback callback;

    FirstRenderListener(RenderCallback callback, BRTCAdaptCanvas canvas) {
        this.callback = callback;
        if (null != canvas) {
            this.canvas = new WeakReference<>(canvas);
        }
    }

    @Override
    public void onFrame(final VideoFrame videoFrame) {
        if (!isCalled) {
            isCalled = true;

            // Read before posting so the main-thread task carries plain ints instead of the frame.
            int width = videoFrame.getRotatedWidth();
            int height = videoFrame.getRotatedHeight();
            HandlerManager.instance().runTaskOnMainThread(() -> {
                // Print view visible rect at first frame decoded
                if (this.canvas != null && canvas.get() != null) {
                    // The adapt canvas is expected to hold a BRTCVloudCanvas here.
                    BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas) canvas.get().getCanvas();
                    if (null != vloudCanvas) {
                        Rect surfaceVisibleRect = new Rect();
                        vloudCanvas.getView().getGlobalVisibleRect(surfaceVisibleRect);
                        LogUtil.i(TAG, vloudCanvas.getAttachedName() + " first frame decoded, surface view("
                                + vloudCanvas.getView().hashCode() + ") visible rect: " + surfaceVisibleRect);
                        // An empty or zero-sized rect means the view is not on screen, so the
                        // decoded frame may not be visible.
                        if (surfaceVisibleRect.isEmpty() || surfaceVisibleRect.width() == 0 || surfaceVisibleRect.height() == 0) {
                            LogUtil.w(TAG, "!!! Video frame may be looks black since visible rect is empty");
                        }
                    }
                }

                callback.onFrameSize(width, height);
                canvas = null;
            });
        }
    }

    @Override
    public boolean isPreview() {
        return false;
    }

}
