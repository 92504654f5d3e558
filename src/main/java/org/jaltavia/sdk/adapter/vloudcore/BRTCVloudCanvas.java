/*
 * Wraps a video renderer view, texture-based or surface-based as chosen at construction, so that
 * it can be placed in a FrameLayout taken from an adapt canvas and driven by render mode,
 * rotation, mirror and z-order settings. init creates or reuses the renderer and hooks an attach
 * listener. That listener initializes the renderer when the view is attached to a window and
 * releases it when the view is detached, and eglContextCreated keeps those two calls paired.
 * setAdaptCanvas passes the canvas's view to setViewContainer, which moves the renderer into it
 * and reapplies the stored mode and rotation, and clearAllViews undoes this later. Mirror, mode,
 * rotation, z-order and clearing changes are posted to mainHandler instead of running on the
 * caller's thread.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRenderConfig;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCTextureViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class BRTCVloudCanvas extends BRTCVideoView implements BRTCRenderConfig {

    /**
     * Lets an owner follow the renderer's window attachment; each method is called after the
     * renderer has been initialized, or released, for that event.
     */
    public interface ViewRendererStateCallback {
        /**
         * Called after {@link android.view.View#onAttachedToWindow()} has been called.
         */
        void onViewAttachedToWindow();

        /**
         * Called after {@link android.view.View#onDetachedFromWindow()} has been called.
         */
        void onViewDetachedFromWindow();
    }

    private static final String TAG = "BRTCVloudCanvas";

    /**
     * Inset in pixels on every side of the renderer, applied in setViewContainer only when
     * enableVideoColored is set.
     */
    private static final int MARGIN = 10;
    private FrameLayout viewContainer;
    private boolean isMain = false;
    /**
     * True from a completed initializeRenderView until the next releaseRenderView, so repeated
     * attach or detach events do not init or release the renderer twice.
     */
    private boolean eglContextCreated = false;
    /**
     * Built once and reused, so clearAllViews can remove exactly the instance that init
     * registered.
     */
    private View.OnAttachStateChangeListener attachStateChangeListener;
    /**
     * Last z-order media overlay value applied, reapplied to a surface renderer whenever
     * setViewContainer adds it to a new container.
     */
    private boolean isZorderOnTop = false;
    /**
     * Its reference identity is compared in clearAllViews to tell whether a newer canvas was set
     * in the meantime.
     */
    private WeakReference<BRTCAdaptCanvas> adaptCanvas;
    private ViewRendererStateCallback stateCallback;

    BRTCVloudCanvas(Context context) {
        super(context);
    }

    BRTCVloudCanvas(Context context, boolean useTextureView) {
        super(context, useTextureView);
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setViewRendererStateCallback(ViewRendererStateCallback callback) {
        stateCallback = callback;
    }

    /**
     * The coloured-frame effect is instead produced by the margin that setViewContainer adds when
     * enableVideoColored is set.
     */
    @Override
    protected void videoColoredEnableUpdate() {
        // Vloud implement do not need
    }

    @Override
    protected void init() {
        LogUtil.d(TAG, "init() " + attachStateChangeListener);

        // A renderer already assigned before init is kept as is, so only a missing one is built
        // here.
        if (overrideView == null) {
            overrideView = useTextureView ? new BRTCTextureViewRenderer(mContext.get()) : new BRTCSurfaceViewRenderer(mContext.get());
        } else {
            LogUtil.i(TAG, "Use preset BRTCViewRenderer(isTextureView?" + useTextureView +
                    ", " + overrideView.hashCode() + ") for " + attachedName);
        }

        if (null == attachStateChangeListener) {
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogUtil.d(TAG, "onViewAttachedToWindow(" + attachedName + "), " +
                            "viewContainer: " + viewContainer);
                    if (null != attachedName && null != viewContainer) {
                        LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView +
                                ", " + overrideView.hashCode() + ") for " + attachedName + " [+]" +
                                " to FrameLayout " + viewContainer.hashCode());
                    }
                    // The renderer is initialized before stateCallback runs, so the callback
                    // always sees a ready renderer.
                    initializeRenderView();
                    if (null != stateCallback) {
                        stateCallback.onViewAttachedToWindow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LogUtil.d(TAG, "onViewDetachedFromWindow(" + attachedName + ")," +
                            " viewContainer: " + viewContainer);
                    if (null != attachedName && null != viewContainer) {
                        LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView +
                                ", " + overrideView.hashCode() + ") for " + attachedName +
                                " [-] from FrameLayout " + viewContainer.hashCode());
                    }
                    releaseRenderView();
                    if (null != stateCallback) {
                        stateCallback.onViewDetachedFromWindow();
                    }
                }
            };
        }
        overrideView.addOnAttachStateChangeListener(attachStateChangeListener);

        // Without a container these calls only store the values; setViewContainer applies them
        // later.
        setRenderMode(renderMode);
        setRenderRotation(renderRotation);
    }

    @Override
    public void setMirror(boolean mirror, boolean mirrorVertical) {
        // Renderers that are not BaseRenderer ignore mirroring without any log.
        if (!(overrideView instanceof BaseRenderer)) {
            return;
        }
        mainHandler.post(() -> {
            ((BaseRenderer) overrideView).setMirror(mirror);
            ((BaseRenderer) overrideView).setMirrorVertically(mirrorVertical);
            overrideView.requestLayout();
        });
    }

    @Override
    public void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        // The field is always stored, so a mode requested before a container exists is applied
        // once setViewContainer adds the renderer.
        this.renderMode = renderMode;

        if (null != viewContainer && overrideView instanceof BaseRenderer) {
            mainHandler.post(() -> {
                // Only the Fill mode maps to aspect fill; every other mode, including any added
                // later, falls back to aspect fit.
                switch (renderMode) {
                    case BRTCVideoFillMode_Fill:
                        ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;
                    default:
                        ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        break;
                }
                overrideView.requestLayout();
            });
        }
    }

    @Override
    public void setRenderRotation(BRTCDef.BRTCVideoRotation rotation) {
        // Stored first, like the render mode, so a rotation set before a container exists is
        // applied once setViewContainer adds the renderer; values outside the four known cases
        // map to 0.
        this.renderRotation = rotation;
        if (null != viewContainer && overrideView instanceof BaseRenderer) {
            mainHandler.post(() -> {
                switch (rotation) {
                    case BRTCVideoRotation_0:
                        ((BaseRenderer) overrideView).setRotation(0);
                        break;
                    case BRTCVideoRotation_90:
                        ((BaseRenderer) overrideView).setRotation(90);
                        break;
                    case BRTCVideoRotation_180:
                        ((BaseRenderer) overrideView).setRotation(180);
                        break;
                    case BRTCVideoRotation_270:
                        ((BaseRenderer) overrideView).setRotation(270);
                        break;
                    default:
                        ((BaseRenderer) overrideView).setRotation(0);
                        break;
                }

                overrideView.requestLayout();
            });
        }
    }


    /**
     * The whole check runs on the main thread; when there is no container or the renderer is not
     * surface-based, only a warning is logged and isZorderOnTop is left as it was.
     */
    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {

        mainHandler.post(() -> {

            if (null != viewContainer && overrideView instanceof BRTCSurfaceViewRenderer) {

                if (isMediaOverlay != this.isZorderOnTop) {
                    final BRTCSurfaceViewRenderer viewRenderer = (BRTCSurfaceViewRenderer) overrideView;
                    viewRenderer.setZOrderMediaOverlay(isMediaOverlay);

                    // 仅当前值不一样的时候才需要重新 添加/挂载 view
                    viewContainer.removeAllViews();
                    // Reusing the renderer's current layout params keeps the centering and margins
                    // that setViewContainer chose.
                    viewContainer.addView(viewRenderer, viewRenderer.getLayoutParams());
                    LogUtil.i(TAG, "BRTCSurfaceViewRenderer (" + overrideView.hashCode() + ")" +
                            " for " + attachedName + " re-add to FrameLayout " + viewContainer.hashCode() +
                            " since z-order media overlay changed to " + isMediaOverlay);
                }

                // Stored even when unchanged, so setViewContainer reapplies this value on the next
                // container.
                this.isZorderOnTop = isMediaOverlay;
            } else {
                Log.w(TAG, "This method only available when overrideView is SurfaceView");
            }
        });
    }

    /**
     * A view that is not a FrameLayout is ignored and leaves the previous container in place; this
     * runs on the caller's thread, not through mainHandler.
     */
    private void setViewContainer(final View view) {

        if (view instanceof FrameLayout) {
            viewContainer = (FrameLayout) view;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);

            if (enableVideoColored) {
                layoutParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
            }

            if (null != overrideView) {
                // A view may have only one parent, and addView throws IllegalStateException if it
                // still has one, so the renderer is detached from its old container first.
                ViewGroup parent = (ViewGroup) overrideView.getParent();
                if (null != parent) {
                    LogUtil.d(TAG, "Remove BRTCViewRenderer(" + overrideView.hashCode() + ") from " +
                            "FrameLayout(" + parent.hashCode() + ") for " + attachedName);
                    parent.removeView(overrideView);
                }
                viewContainer.addView(overrideView, layoutParams);
                if (overrideView instanceof BRTCSurfaceViewRenderer) {
                    final BRTCSurfaceViewRenderer viewRenderer = (BRTCSurfaceViewRenderer) overrideView;
                    viewRenderer.setZOrderMediaOverlay(isZorderOnTop);
                }
                // viewContainer is now set, so these calls post the stored mode and rotation to
                // the renderer.
                setRenderMode(renderMode);
                setRenderRotation(renderRotation);
                LogUtil.i(TAG, "setViewContainer(FrameLayout: " + viewContainer.hashCode() + ")" +
                        " for BRTCViewRenderer(" + overrideView.hashCode() + ")" + " of " + attachedName);
            }
        }
    }

    /**
     * Canvases that are not BRTCAdaptCanvas are ignored, and the earlier canvas and container stay
     * in place.
     */
    public void setAdaptCanvas(BRTCVideoView canvas) {
        if (canvas instanceof BRTCAdaptCanvas) {
            adaptCanvas = new WeakReference<BRTCAdaptCanvas>((BRTCAdaptCanvas) canvas);
            setViewContainer(canvas.getView());
        }
    }

    public void clearAllViews() {
        if (null != mainHandler) {
            // Snapshot of the current canvas reference, checked inside the posted task.
            final WeakReference<BRTCAdaptCanvas> canvasRef = adaptCanvas;
            mainHandler.post(() -> {
                // A canvas set after this call is kept as it is.
                if (adaptCanvas != canvasRef) {
                    return;
                }
                if (null != viewContainer) {
                    viewContainer.removeAllViews();
                    // After removal, attaching or detaching the renderer no longer initializes or
                    // releases it.
                    overrideView.removeOnAttachStateChangeListener(attachStateChangeListener);
                    LogUtil.i(TAG, "clearAllViews of FrameLayout(" + viewContainer.hashCode() + ") for " + attachedName);
                }

                if (adaptCanvas != null && adaptCanvas.get() != null) {
                    // Tells the adapt canvas to drop its reference back to this canvas before both
                    // links are cleared here.
                    adaptCanvas.get().setCanvas(null);
                }
                adaptCanvas = null;
                viewContainer = null;
            });
        }
    }

    /**
     * Initializes the renderer under attachedName; its event callbacks only report the first frame
     * and resolution changes to the core log.
     */
    private void initBRTCViewRenderer(BaseRenderer baseViewRenderer) {
        if (null != baseViewRenderer) {
            LogUtil.i(TAG, "init BRTCViewRenderer(isTextureView?" + useTextureView +
                    ", " + baseViewRenderer.hashCode() + ") for " + attachedName);

            baseViewRenderer.init(new RendererCommon.RendererEvents() {
                                      @Override
                                      public void onFirstFrameRendered(int decodedWidth, int decodedHeight) {

                                          BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                                                  "onFirstFrameRendered(" + baseViewRenderer.hashCode() + ") for " + attachedName);
                                      }

                                      @Override
                                      public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                                          BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                                                  "onFrameResolutionChanged(" + baseViewRenderer.hashCode() + ")" +
                                                          "(" + videoWidth + "x" + videoHeight + "," + rotation + ") for " + attachedName);
                                      }
                                  }

                    , attachedName);
        }
    }

    private void releaseBRTCViewRenderer(BaseRenderer baseViewRenderer) {
        if (null != baseViewRenderer) {
            LogUtil.i(TAG, "release BRTCViewRenderer(" + baseViewRenderer.hashCode() + ") for " +
                    attachedName);
            baseViewRenderer.release();
        }
    }

    /**
     * The renderer is initialized on mainHandler's thread ahead of already queued posts, and this
     * call waits for it to finish before setting the flag.
     */
    private void initializeRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") initializeRenderView: " + eglContextCreated + " " +
                "view: " + overrideView.hashCode());

        if (!eglContextCreated) {
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
                initBRTCViewRenderer((BaseRenderer) overrideView);
            });
            eglContextCreated = true;
        }
    }

    /**
     * Mirrors initializeRenderView: the release runs on mainHandler's thread and the caller waits
     * for it before clearing the flag.
     */
    private void releaseRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") releaseRenderView: " + eglContextCreated + " " +
                "view: " + overrideView.hashCode());
        if (eglContextCreated) {
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
                releaseBRTCViewRenderer((BaseRenderer) overrideView);
            });
            eglContextCreated = false;
        }
    }

    /**
     * Applied directly on the caller's thread, unlike the posted setters; renderers that are not
     * BaseRenderer ignore it.
     */
    public void setIsPreview(boolean isPreview) {
        if (overrideView instanceof BaseRenderer) {
            ((BaseRenderer) overrideView).setIsPreview(isPreview);
        }
    }
}
