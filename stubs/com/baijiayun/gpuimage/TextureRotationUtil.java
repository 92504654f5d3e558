// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.TextureRotationUtil (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
}
