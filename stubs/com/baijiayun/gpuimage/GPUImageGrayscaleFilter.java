// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.GPUImageGrayscaleFilter (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter { }
