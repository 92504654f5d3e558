/*
 * Plain mutable settings read when a capturer is made, defaulting to the front camera, no
 * preferred camera id, and capture to texture.
 */
package org.jaltavia.sdk.vcap;

/** How a capturer is set up when the factory makes it. */
public class BRTCVideoCapturerConfig {
    public BRTCCameraCaptureWrapper.CameraFacing cameraFacing = BRTCCameraCaptureWrapper.CameraFacing.FRONT;
    public String preferredCameraId = "";
    /** "1" for the Camera1 enumerator, "2" for Camera2; empty keeps the capturer's choice. */
    public String cameraEnumType = "";
    public boolean cameraToTexture = true;
}
