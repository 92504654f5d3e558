// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.OpenGlUtils (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

public class OpenGlUtils {
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
}
