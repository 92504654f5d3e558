// Stand-in for the WebRTC engine class com.baijiayun.Camera1Enumerator (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import java.util.Collections;
import java.util.List;

/** Lists the cameras; there are none here. */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) { }
    /**
     * Empty in this stub; WebRTC lists each camera that the device reports.
     */
    @Override public String[] getDeviceNames() { return new String[0]; }
    @Override public boolean isFrontFacing(String deviceName) { return false; }
    @Override public boolean isBackFacing(String deviceName) { return false; }
    @Override public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) { return Collections.emptyList(); }
    @Override public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) { return null; }
}
