// Stand-in for the WebRTC engine class com.baijiayun.VloudFakeCameraCapturer (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;

/** The capturer used when no camera opens: it captures nothing. */
public class VloudFakeCameraCapturer implements CameraVideoCapturer {
    @Override public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) { }
    @Override public void startCapture(int width, int height, int framerate) { }
    @Override public void stopCapture() { }
    @Override public void dispose() { }
    @Override public void switchCamera(CameraSwitchHandler handler) { }
    @Override public void switchCamera(CameraSwitchHandler handler, String cameraName) { }
    @Override public void setZoom(float scaleFactor) { }
    @Override public boolean isCameraZoomSupported() { return false; }
    @Override public float getCameraZoomMaxRatio() { return 1f; }
    @Override public boolean isCameraTorchSupported() { return false; }
    @Override public boolean enableTorch(boolean enable) { return false; }
    @Override public boolean isAutoFocusEnable() { return false; }
    @Override public int enableCameraAutoFocus(boolean enable) { return -1; }
    @Override public int setCameraFocusPosition(int x, int y) { return -1; }
    @Override public void setForceOrientation(int angle) { }
}
