/*
 * Fans out decoded video frames from one native video sink to a set of Java sinks, and manages the
 * on-screen canvases that show one named stream. The constructor creates the native sink and
 * attaches an initial parent view or SurfaceView. Frames arriving at onFrame are handed to each
 * registered sink in turn, taken from a copy of the synchronized sink list. Canvases built in
 * addVideoView register their renderer view as a sink when it attaches to a window and unregister
 * it when it detaches, while mirror, fill mode and rotation kept in the shared VideoRenderParams
 * are pushed to every canvas whenever they change. startRender begins a two-second stats poll over
 * the canvases; stopRender and dispose tear down stats, sinks and canvases, and dispose also
 * releases the native reference.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.RefCountDelegate;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRenderStatsListener;
import org.jaltavia.webrtc.sdk.util.ImageUtils;
import org.json.JSONArray;

/**
 * Implements VideoSink so native code can deliver frames to onFrame; isPreview reports the flag
 * set through setPreview.
 */
public class BRTCVideoRenderer implements VideoSink {

    private static final String TAG = "BRTCVideoRenderer";

    /**
     * Canvases built by addVideoView, in creation order; the first one added is marked main, and
     * the mirror, render-parameter and stats methods walk this list.
     */
    private final List<BRTCVideoView> vloudCanvasList = new ArrayList<>();
    /**
     * Synchronized because frames arrive through onFrame while registration happens elsewhere;
     * registerSink skips a sink that is already present.
     */
    private final List<VideoSink> sinks = Collections.synchronizedList(new ArrayList<>());

    private final VideoRenderParams renderParams;
    /**
     * The FirstRenderListener currently registered as a sink, kept so setFirstRenderListener can
     * unregister it when it is replaced.
     */
    private VideoSink firstRenderVideoSink;

    private BRTCCoreVideoRenderStatsListener statsListener;

    private boolean isPreview = false;
    /**
     * Stays zero until createNativeVideoSink succeeds; initNativeVideoSink creates a sink only
     * while it is still zero.
     */
    private long nativeSinkPointer = 0;

    /**
     * Runs calculateRenderStats periodically; null while stats are stopped, and only touched under
     * renderStatsLock.
     */
    private ScheduledExecutorService executorForRenderStats;
    private final Object renderStatsLock = new Object();
    private boolean isRenderStatsRunning;

    /**
     * Wraps the native release call; dispose calls release and then drops the field so the release
     * is not repeated.
     */
    private RefCountDelegate refCountDelegate;

    /**
     * A null params is replaced by defaults. The native sink is created before any view is
     * attached, and any SurfaceView already held in params is registered as a sink last.
     */
    public BRTCVideoRenderer(VideoRenderParams params) {
        if (params == null) {
            params = new VideoRenderParams();
        }
        this.renderParams = params;

        initNativeVideoSink();
        // outParentView is a weak reference; if the view is already collected, get() returns null,
        // instanceof fails on null and addVideoView rejects it.
        if (renderParams.outParentView != null) {
            addVideoView(renderParams.outParentView.get());
        }
        enableSinkForSurfaceView(true);
    }

    private void initNativeVideoSink() {
        try {
            if (nativeSinkPointer == 0) {
                // Hands this object to native code so frames come back through onFrame.
                nativeSinkPointer = BRTCCoreService.createNativeVideoSink(this);
                // The lambda reads nativeSinkPointer when it runs, releasing the native ref once
                // the delegate decides the object is no longer referenced.
                refCountDelegate = new RefCountDelegate(() -> {
                    JniCommon.nativeReleaseRef(nativeSinkPointer);
                });
            }
        } catch (Exception e) {
            // On failure the pointer stays zero and no delegate is created, so dispose later has
            // nothing to release.
            LogUtil.e(TAG, "Fatal error occurred when create native video sink");
            e.printStackTrace();
        }
    }

    private boolean checkIsBRTCAdaptCanvas(BRTCVideoView outParentView) {
        if (!(outParentView instanceof BRTCAdaptCanvas)) {
            LogUtil.e(TAG, "The parent view is not BRTCAdaptCanvas");
            return false;
        }
        return true;
    }

    /**
     * True when the adapt canvas already holds a canvas, in which case addVideoView leaves it
     * alone instead of adding a second one.
     */
    private boolean checkHasSubCanvas(BRTCVideoView outParentView) {
        return outParentView instanceof BRTCAdaptCanvas && ((BRTCAdaptCanvas) outParentView).getCanvas() != null;
    }

    /**
     * Read only when a canvas is created, so changing it does not touch existing canvases.
     */
    public void setPreview(boolean preview) {
        this.isPreview = preview;
    }

    public void registerSink(VideoSink videoSink) {
        if (!sinks.contains(videoSink)) {
            sinks.add(videoSink);
        }
    }

    public void unRegisterSink(VideoSink videoSink) {
        sinks.remove(videoSink);
    }

    /**
     * Passing the same listener again does nothing. Otherwise the old sink is unregistered before
     * the new one is registered, and passing null only removes the old one.
     */
    public void setFirstRenderListener(FirstRenderListener firstRenderListener) {
        if (firstRenderVideoSink != firstRenderListener) {
            if (firstRenderVideoSink != null) {
                unRegisterSink(firstRenderVideoSink);
                firstRenderVideoSink = null;
            }
            if (firstRenderListener != null) {
                firstRenderVideoSink = firstRenderListener;
                registerSink(firstRenderListener);
            }
        }
    }

    public void setRenderStatsListener(BRTCCoreVideoRenderStatsListener renderStatsListener) {
        statsListener = renderStatsListener;
    }

    /**
     * BaseRenderer sinks clear their image while the list lock is held, then the list is emptied;
     * firstRenderVideoSink is reset so a later setFirstRenderListener with the same listener
     * registers it again.
     */
    public void clearSink() {
        synchronized (sinks) {
            for (VideoSink sink : sinks) {
                if (sink instanceof BaseRenderer) {
                    ((BaseRenderer) sink).clearImage();
                }
            }
        }
        sinks.clear();
        firstRenderVideoSink = null;
    }

    /**
     * Returns the live synchronized list, not a copy, so callers iterating it must lock on the
     * list itself.
     */
    public List<VideoSink> getSinks() {
        return sinks;
    }

    public int getSinkCount() {
        return sinks.size();
    }

    public long getNativeSinkPointer() {
        return nativeSinkPointer;
    }

    /**
     * Stops stats and drops all sinks and canvases before releasing the native ref; a second call
     * does not release again.
     */
    public void dispose() {
        stopRender();
        if (refCountDelegate != null) {
            refCountDelegate.release();
            refCountDelegate = null;
        }
    }

    public void startRender() {
        startRenderStats();
    }

    /**
     * Stops the stats poll, clears and drops every sink, then empties each canvas's views and
     * forgets all canvases.
     */
    public void stopRender() {
        stopRenderStats();
        clearSink();

        for (BRTCVideoView canvas : vloudCanvasList) {
            if (!(canvas instanceof BRTCVloudCanvas)) {
                continue;
            }
            ((BRTCVloudCanvas) canvas).clearAllViews();
        }
        vloudCanvasList.clear();
    }

    /**
     * A null view is ignored. A previous BRTCSurfaceViewRenderer is unregistered and cleared
     * before being replaced; the new view is only stored, so callers follow with
     * enableSinkForSurfaceView(true), as the view manager does.
     */
    public void updateSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        if (renderParams.outSurfaceView != null && renderParams.outSurfaceView.get() instanceof BRTCSurfaceViewRenderer) {
            SurfaceView sv = renderParams.outSurfaceView.get();
            unRegisterSink((VideoSink) sv);
            ((BaseRenderer) sv).clearImage();

            renderParams.outSurfaceView.clear();
        }
        renderParams.outSurfaceView = new WeakReference<>(surfaceView);
    }

    /**
     * Only a BRTCSurfaceViewRenderer acts as a sink; a plain SurfaceView or a collected reference
     * leaves the sink list unchanged.
     */
    public void enableSinkForSurfaceView(boolean enable) {
        if (renderParams.outSurfaceView == null || renderParams.outSurfaceView.get() == null) {
            return;
        }

        SurfaceView surfaceView = renderParams.outSurfaceView.get();
        if (surfaceView instanceof BRTCSurfaceViewRenderer) {
            if (enable) {
                registerSink((VideoSink) surfaceView);
            } else {
                unRegisterSink((VideoSink) surfaceView);
            }
        }
    }

    /**
     * A view that is not a BRTCAdaptCanvas, or that already holds a canvas, is left alone and the
     * current count is returned. The count is read right after the task is posted, so it may not
     * yet include the new canvas.
     */
    public int addVideoView(BRTCVideoView outParentView) {
        if (!checkIsBRTCAdaptCanvas(outParentView)) {
            return vloudCanvasList.size();
        }

        LogUtil.i(TAG, "addVideoView: " + outParentView.hashCode());
        if (checkHasSubCanvas(outParentView)) {
            LogUtil.w(TAG, "addVideoView: outParentView has sub canvas");
            return vloudCanvasList.size();
        }

        // All view work runs on the main thread; the renderer view becomes a sink only once it
        // attaches to a window, through the callback set below.
        HandlerManager.instance().runTaskOnMainThread(() -> {
            outParentView.setAttachedName(renderParams.name);

            BRTCVloudCanvas brtcVloudCanvas = new BRTCVloudCanvas(outParentView.getContext(), renderParams.enableTextureView);
            brtcVloudCanvas.setAttachedName(renderParams.name);
            brtcVloudCanvas.setIsPreview(isPreview);
            brtcVloudCanvas.setViewRendererStateCallback(new BRTCVloudCanvas.ViewRendererStateCallback() {
                @Override
                public void onViewAttachedToWindow() {
                    registerSink((VideoSink) brtcVloudCanvas.getView());
                }

                @Override
                public void onViewDetachedFromWindow() {
                    unRegisterSink((VideoSink) brtcVloudCanvas.getView());
                }
            });
            brtcVloudCanvas.setAdaptCanvas(outParentView);
            brtcVloudCanvas.setEnableVideoColored(renderParams.enableVideoBkColored);
            // The first canvas in the list becomes main, and updateVideoView later retargets only
            // that one.
            brtcVloudCanvas.setMain(vloudCanvasList.isEmpty());
            ((BRTCAdaptCanvas) outParentView).setCanvas(brtcVloudCanvas);

            // getMirrorConfig yields two flags that become the two setMirror arguments; the same
            // pair is recomputed whenever the mirror mode or camera facing changes.
            boolean mirrorConfig[] = renderParams.getMirrorConfig();
            brtcVloudCanvas.setRenderMode(renderParams.brtcRenderParams.fillMode);
            brtcVloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
            brtcVloudCanvas.setRenderRotation(renderParams.brtcRenderParams.rotation);
            vloudCanvasList.add(brtcVloudCanvas);

            LogUtil.i(TAG, "Setup a new BRTCVloudCanvas (Parent: " + outParentView.hashCode() + ", FrameLayout: " + outParentView.getView().hashCode() +
                ", BRTCViewRenderer:" + ((BRTCAdaptCanvas) outParentView).getCanvas().getView().hashCode() + ") for " + renderParams.name);
        });
        return vloudCanvasList.size();
    }

    /**
     * Clears the canvas's views, drops it from the list and detaches it from the adapt canvas, so
     * a later addVideoView on the same parent passes the sub-canvas check again.
     */
    public int removeVideoView(BRTCVideoView outParentView) {
        if (!checkIsBRTCAdaptCanvas(outParentView)) {
            return vloudCanvasList.size();
        }

        BRTCAdaptCanvas brtcAdaptCanvas = (BRTCAdaptCanvas) outParentView;
        BRTCVideoView canvas = brtcAdaptCanvas.getCanvas();
        if (canvas instanceof BRTCVloudCanvas) {
            ((BRTCVloudCanvas) canvas).clearAllViews();
        }
        vloudCanvasList.remove(canvas);
        ((BRTCAdaptCanvas) outParentView).setCanvas(null);
        return vloudCanvasList.size();
    }

    /**
     * With no canvases it falls back to addVideoView. Otherwise it repoints the main canvas at the
     * new parent on the main thread instead of creating another, and refuses a parent with no main
     * handler.
     */
    @Deprecated
    public boolean updateVideoView(BRTCVideoView outParentView) {
        if (!checkIsBRTCAdaptCanvas(outParentView)) {
            return false;
        }
        LogUtil.i(TAG, "Update parent view(HashCode: " + outParentView.hashCode() + ", Framelayout: " + outParentView.getView().hashCode() + ") for " + renderParams.name);
        if (vloudCanvasList.isEmpty()) {
            addVideoView(outParentView);
            return true;
        }

        if (outParentView.getMainHandler() == null) {
            return false;
        }
        for (BRTCVideoView canvas : vloudCanvasList) {
            BRTCVloudCanvas brtcVloudCanvas = (BRTCVloudCanvas) canvas;
            if (brtcVloudCanvas.isMain()) {
                HandlerManager.instance().runTaskOnMainThread(() -> brtcVloudCanvas.setAdaptCanvas(outParentView));
                return true;
            }
        }
        LogUtil.w(TAG, "Not found main BRTCVloudCanvas, cannot update.");
        return false;
    }

    public void snapShot(BRTCListener.BRTCSnapShotListener snapShotListener) {
        // The one-shot sink takes the next frame, encodes it as JPEG at quality 100, returns it as
        // a Bitmap, then removes itself; a per-sink flag keeps a second frame from firing it
        // again.
        registerSink(new VideoSink() {
            private boolean pending = true;

            @Override
            public void onFrame(VideoFrame videoFrame) {
                if (pending && snapShotListener != null) {
                    pending = false;
                    byte[] data = ImageUtils.videoFrameToJpegByteArray(videoFrame, 100);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    snapShotListener.onSnapShotVideo(renderParams.userId, bitmap);
                    // Removing itself from inside onFrame works because the outer onFrame iterates
                    // a copy of the sink list.
                    unRegisterSink(this);
                }
            }

            @Override
            public boolean isPreview() {
                return true;
            }
        });
    }

    /**
     * Only a changed mode triggers work, and then each canvas gets the recomputed mirror pair.
     */
    public void setOverrideMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideMirrorMode) {
        if (renderParams.overrideMirrorMode != overrideMirrorMode) {
            renderParams.overrideMirrorMode = overrideMirrorMode;
            boolean mirrorConfig[] = renderParams.getMirrorConfig();
            for (BRTCVideoView canvas : vloudCanvasList) {
                ((BRTCVloudCanvas) canvas).setMirror(mirrorConfig[0], mirrorConfig[1]);
            }
        }
    }

    /**
     * Unlike setOverrideMirrorMode, this recomputes and reapplies mirroring even when the facing
     * is unchanged.
     */
    public void cameraFacingChanged(boolean isCameraFront) {
        renderParams.isFrontFacing = isCameraFront;
        boolean[] mirrorConfig = renderParams.getMirrorConfig();
        for (BRTCVideoView canvas : vloudCanvasList) {
            if (canvas instanceof BRTCVloudCanvas) {
                ((BRTCVloudCanvas) canvas).setMirror(mirrorConfig[0], mirrorConfig[1]);
            }
        }
    }

    /**
     * A null params changes nothing, including the facing flag; otherwise fill mode, rotation and
     * mirror are reapplied to every canvas.
     */
    public void setBrtcRenderParams(boolean isFrontFacing, BRTCDef.BRTCRenderParams params) {
        if (params != null) {
            renderParams.brtcRenderParams.cloneFrom(params);
            renderParams.isFrontFacing = isFrontFacing;

            boolean mirrorConfig[] = renderParams.getMirrorConfig();
            for (BRTCVideoView canvas : vloudCanvasList) {
                if (canvas instanceof BRTCVloudCanvas) {
                    BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas) canvas;
                    vloudCanvas.setRenderMode(renderParams.brtcRenderParams.fillMode);
                    vloudCanvas.setRenderRotation(renderParams.brtcRenderParams.rotation);
                    vloudCanvas.setMirror(mirrorConfig[0], mirrorConfig[1]);
                }
            }
        }
    }

    /**
     * stopRenderStats first shuts down and nulls any old executor, so a fresh single-thread
     * scheduler is always created; the first poll runs at once, then every 2000 ms.
     */
    private void startRenderStats() {
        synchronized (renderStatsLock) {
            stopRenderStats();
            if (executorForRenderStats == null) {
                executorForRenderStats = Executors.newScheduledThreadPool(1);
                isRenderStatsRunning = true;
            }
            executorForRenderStats.scheduleAtFixedRate(this::calculateRenderStats, 0, 2000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown cancels further periodic runs of the poll, but a poll already running is allowed to
     * finish.
     */
    private void stopRenderStats() {
        synchronized (renderStatsLock) {
            if (executorForRenderStats != null) {
                executorForRenderStats.shutdown();
                executorForRenderStats = null;
            }
            isRenderStatsRunning = false;
        }
    }

    /**
     * Adds one JSON entry for each canvas whose renderer view and render state exist, with
     * resource names split on "|". An exception ends the walk but keeps the entries already
     * collected, and nothing is reported when the array is empty or no listener is set.
     */
    private void calculateRenderStats() {
        JSONArray videoResolutionArray = new JSONArray();
        try {
            for (BRTCVideoView videoView : vloudCanvasList) {
                if (videoView instanceof BRTCVloudCanvas) {
                    BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas) videoView;
                    BaseRenderer view = (BaseRenderer) vloudCanvas.getView();
                    if (view == null) {
                        continue;
                    }
                    EglRenderer.EglRenderState eglRenderState = view.getRenderState();
                    if (eglRenderState != null) {
                        eglRenderState.setResourceNames(view.getResourceName().split("\\|"));
                        videoResolutionArray.put(eglRenderState.toJson());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statsListener != null && videoResolutionArray.length() > 0) {
            // The render type is reported as its enum ordinal.
            statsListener.onStatsUpdate(renderParams.userId, renderParams.renderType.ordinal(), videoResolutionArray.toString());
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        synchronized (sinks) {
            // Iterating a copy under the lock lets a sink unregister itself during delivery
            // without a ConcurrentModificationException; an exception from one sink is printed and
            // the remaining sinks still get the frame.
            for (VideoSink videoSink : new ArrayList<>(sinks)) {
                try {
                    videoSink.onFrame(videoFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }
}
