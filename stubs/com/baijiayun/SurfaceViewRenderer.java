// Stand-in for the WebRTC engine class com.baijiayun.SurfaceViewRenderer (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A view that takes frames; it draws none. */
public class SurfaceViewRenderer extends SurfaceView implements BaseRenderer {
    private final EglRenderer.EglRenderState renderState = new EglRenderer.EglRenderState();
    private String resourceName = "";
    private boolean isPreview;

    public SurfaceViewRenderer(Context context) { super(context); }
    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void init(RendererCommon.RendererEvents events, String name) { resourceName = name == null ? "" : name; }
    @Override public void release() { }
    @Override public void clearImage() { }
    @Override public void setMirror(boolean mirror) { }
    @Override public void setMirrorVertically(boolean mirror) { }
    @Override public void setRotation(int rotation) { }
    @Override public void setScalingType(RendererCommon.ScalingType scalingType) { }
    @Override public void setIsPreview(boolean preview) { isPreview = preview; }
    @Override public boolean isPreview() { return isPreview; }
    @Override public EglRenderer.EglRenderState getRenderState() { return renderState; }
    @Override public String getResourceName() { return resourceName; }
    /**
     * Only the rotated size is kept in this stub; WebRTC also reports first-frame and resolution
     * changes to the events given to init, which this stub drops.
     */
    @Override public void onFrame(VideoFrame frame) {
        renderState.frameWidth = frame.getRotatedWidth();
        renderState.frameHeight = frame.getRotatedHeight();
    }
}
