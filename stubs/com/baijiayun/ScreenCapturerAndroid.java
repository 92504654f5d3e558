// Stand-in for the WebRTC engine class com.baijiayun.ScreenCapturerAndroid (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;

/** Screen capturer over a virtual display; nothing is captured here. */
public class ScreenCapturerAndroid implements VirtualDisplayHelper.VirtualDisplayCallback {
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) { }
    public void setCaptureFormat(int width, int height, int framerate) { }
    public void enableScreenStream(boolean enable) { }
    public void stopCapture() { }
}
