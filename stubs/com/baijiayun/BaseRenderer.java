// Stand-in for the WebRTC engine class com.baijiayun.BaseRenderer (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

/** What the SDK asks of a video view. */
public interface BaseRenderer extends VideoSink {
    void init(RendererCommon.RendererEvents events, String resourceName);
    void release();
    void clearImage();
    void setMirror(boolean mirror);
    void setMirrorVertically(boolean mirror);
    void setRotation(int rotation);
    void setScalingType(RendererCommon.ScalingType scalingType);
    void setIsPreview(boolean isPreview);
    EglRenderer.EglRenderState getRenderState();
    String getResourceName();
}
