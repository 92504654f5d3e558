// Stand-in for the WebRTC engine class com.baijiayun.CameraVideoCapturer (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.content.Context;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
        void onCameraDisconnected();
        void onCameraFreezed(String errorDescription);
        void onCameraOpening(String cameraName);
        void onCameraOpened(String cameraName);
        void onFirstFrameAvailable();
        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(String cameraName, boolean isFrontCamera);
        void onCameraSwitchError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver);
    void startCapture(int width, int height, int framerate);
    void stopCapture() throws InterruptedException;
    void dispose();
    void switchCamera(CameraSwitchHandler switchEventsHandler);
    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
    void setZoom(float scaleFactor);
    boolean isCameraZoomSupported();
    float getCameraZoomMaxRatio();
    boolean isCameraTorchSupported();
    boolean enableTorch(boolean enable);
    boolean isAutoFocusEnable();
    int enableCameraAutoFocus(boolean enable);
    int setCameraFocusPosition(int x, int y);
    void setForceOrientation(int angle);
}
