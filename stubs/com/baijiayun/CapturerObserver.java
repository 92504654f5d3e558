// Stand-in for the WebRTC engine class com.baijiayun.CapturerObserver (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);
    void onCapturerStopped();
    void onFrameCaptured(VideoFrame frame);
    void onFrameCaptured(VideoFrame frame, boolean needMirroring);
}
