/*
 * Builds a capture wrapper for the requested source kind, runs its init hook with a configuration
 * and stores it in a map keyed by the wrapper's unique id. Only the camera and screen kinds
 * produce a wrapper. Any other kind is reported through the error callback and yields null.
 * destroy() tears down every wrapper still in the map and then empties it.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频采集类的工厂类，目前支持相机和屏幕采集
 */
public class BRTCVideoCapturerFactory {
    private static final String TAG = "VideoCapturerFactory";

    public enum VideoCaptureType {
        CAMERA,
        SCREEN,
        FILE,
        CUSTOM
    }

    private Context context;
    private ConcurrentHashMap<String, BRTCVideoCapturerWrapper> videoCapturers;

    public interface ErrorCallback {
        void onError(String errorMsg);
    }

    public BRTCVideoCapturerFactory(Context context) {
        videoCapturers = new ConcurrentHashMap<>();
        this.context = context;
    }

    /**
     * A null captureType throws NullPointerException at the switch. For FILE or CUSTOM nothing is
     * registered and null is returned. If the callback is null, that failure is silent.
     */
    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType captureType, BRTCVideoCapturerConfig config, ErrorCallback callback) {
        BRTCVideoCapturerWrapper capturerWrapper = null;

        switch (captureType) {
            case CAMERA:
                capturerWrapper = new BRTCCameraCaptureWrapper(context);
                break;
            case SCREEN:
                capturerWrapper = new BRTCScreenCaptureWrapper(context);
                break;
            default:
                if (callback != null) {
                    callback.onError("Sorry, capture type: " + captureType + " has not been implemented yet.");
                }
                break;
        }

        if (capturerWrapper != null) {
            capturerWrapper.init(config);
            // A wrapper whose id equals one already stored replaces that entry, so the map holds
            // only the latest wrapper for each id.
            videoCapturers.put(capturerWrapper.getCapturerUniqueId(), capturerWrapper);
        }

        return capturerWrapper;
    }

    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType captureType, ErrorCallback callback) {
        return createVideoCapturer(captureType, new BRTCVideoCapturerConfig(), callback);
    }

    public void destroy() {
        for (BRTCVideoCapturerWrapper brtcVideoCapturerWrapper : videoCapturers.values()) {
            brtcVideoCapturerWrapper.destroy();
        }
        videoCapturers.clear();
    }
}
