// Stand-in for the WebRTC engine class com.baijiayun.Camera2Enumerator (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import java.util.Collections;
import java.util.List;

/** Lists the cameras; there are none here. */
public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(android.content.Context context) { }
    /**
     * Always false in this stub; WebRTC checks each camera's Camera2 hardware level.
     */
    public static boolean isSupported(android.content.Context context) { return false; }
    @Override public String[] getDeviceNames() { return new String[0]; }
    @Override public boolean isFrontFacing(String deviceName) { return false; }
    @Override public boolean isBackFacing(String deviceName) { return false; }
    @Override public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) { return Collections.emptyList(); }
    @Override public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) { return null; }
}
