/*
 * The base of the SDK's video views. It holds the Android View that a subclass builds, a weak
 * reference to the context, a main-thread handler and render settings such as fill mode and
 * rotation. The constructor calls init(), so the subclass's View exists once construction ends.
 * However, init() runs before the subclass's own field initialisers, so it can rely only on the
 * fields of this base class.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the Android view that shows a video. Subclasses make the view in init(), which the
 * constructor calls.
 */
public abstract class BRTCVideoView {
    protected View overrideView;
    protected boolean useTextureView;
    /**
     * Held weakly so this object does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    protected WeakReference<Context> mContext;
    protected String attachedName;
    /**
     * Built on the main looper, so tasks posted through it, like stopRender's, run on the UI
     * thread whichever thread posts them.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean enableVideoColored;
    protected BRTCDef.BRTCVideoFillMode renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
    protected BRTCDef.BRTCVideoRotation renderRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

    public BRTCVideoView(Context context) {
        this(context, false);
    }

    public BRTCVideoView(Context context, boolean useTextureView) {
        this.mContext = new WeakReference<>(context);
        this.useTextureView = useTextureView;
        init();
    }

    protected abstract void init();

    protected abstract void videoColoredEnableUpdate();

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public View getView() {
        return overrideView;
    }

    public Context getContext() {
        return mContext.get();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean isUseTextureView() {
        return useTextureView;
    }

    public void setAttachedName(String attachedName) {
        this.attachedName = attachedName;
    }

    public String getAttachedName() {
        return attachedName;
    }

    /**
     * Calls videoColoredEnableUpdate only when the value really changes, so repeating the same
     * value does nothing.
     */
    public void setEnableVideoColored(boolean enable) {
        if (enableVideoColored != enable) {
            enableVideoColored = enable;
            videoColoredEnableUpdate();
        }
    }

    /** Hides the view; the next frame shown makes it visible again through the renderer. */
    public void stopRender() {
        // Posted because visibility must change on the main thread. overrideView is checked inside
        // the task because a subclass's init() may have left it null.
        mainHandler.post(() -> {
            if (overrideView != null) {
                overrideView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
