// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.GPUImageBeautifyFilter (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

public class GPUImageBeautifyFilter extends GPUImageFilter {
    public void setBeautyLevel(float level) { }
    public void setWhitenessLevel(float level) { }
}
