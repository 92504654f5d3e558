// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.FrameBuffer (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

public class FrameBuffer {
    private final int width;
    private final int height;
    public FrameBuffer(int width, int height) { this.width = width; this.height = height; }
    public void init() { }
    public void destroy() { }
    public int getFrameBufferId() { return 0; }
    public int getTextureId() { return 0; }
}
