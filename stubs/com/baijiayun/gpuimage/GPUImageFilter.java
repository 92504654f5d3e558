// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.GPUImageFilter (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

import java.nio.FloatBuffer;

public class GPUImageFilter {
    public void ifNeedInit() { }
    public void onOutputSizeChanged(int width, int height) { }
    public void setTextureTransform(float[] matrix) { }
    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) { }
}
