/*
 * The base of the engine adapters. It holds the pieces every engine shares and declares, as
 * abstract methods, the full set of room, audio, video, camera, screen and message calls that a
 * subclass supplies; none of the methods of the four interfaces it implements is written here. The
 * constructor only builds the device metrics, so init() must run before the core has them. The
 * core's log reaches LogUtil only after enableConsoleLog(true). Errors pass from notifyError into
 * reportError, which queues them with BRTCErrorReport, and work is posted to the API thread
 * through the three task helpers.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import java.util.List;

import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.vloudcore.BRTCListenerProxy;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerManager;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreDeviceMetrics;
import org.jaltavia.webrtc.sdk.BRTCCoreLogCallback;
import org.jaltavia.webrtc.sdk.BRTCCoreService;

/**
 * The engine behind the BRTC facade. It owns the room config, the listener proxy that takes
 * callbacks to the app's listener on the main thread, the device metrics the core reads and the
 * log callback that writes the core's log; its tasks run on the API thread of HandlerManager.
 */
public abstract class BRTCAdapter implements BRTCAudioEffectManager, BRTCMediaPlayerManager,
        BRTCEx.BRTCDeviceManager, BRTCExtraParamsParser.ExtraParamsChangedEventListener {
    private static final String TAG = "BRTCAdapter";

    protected final Context context;
    protected final BRTCRoomConfig roomConfig;
    /**
     * Created once and never replaced; setListener changes only the app listener behind it, never
     * the proxy object itself.
     */
    protected final BRTCListenerProxy listenerProxy = new BRTCListenerProxy();
    protected final BRTCCoreDeviceMetrics deviceMetrics;
    /**
     * One instance per adapter, so enableConsoleLog can set and clear the same callback any number
     * of times.
     */
    protected final BRTCCoreLogCallback brtcCoreLogCallback = new BRTCCoreLogCallback() {
        @Override
        public boolean isVerboseLogEnabled() {
            return false;
        }

        // Any level of 3 or more logs as an error and any level below 2 logs as info. For example,
        // a level 5 line still goes to LogUtil.e, and a verbose level 0 line goes to LogUtil.i.
        // The Integer level is unboxed by the comparisons.
        @Override
        public void onLog(String tag, Integer level, String message) {
            // Core levels: 0 verbose, 1 info, 2 warning, 3 error.
            if (level >= 3) {
                LogUtil.e(tag, message);
            } else if (level == 2) {
                LogUtil.w(tag, message);
            } else {
                LogUtil.i(tag, message);
            }
        }
    };

    /**
     * The metrics are built from the context here but are registered with the core only in init().
     */
    protected BRTCAdapter(Context context, BRTCRoomConfig config) {
        this.context = context;
        this.roomConfig = config;
        this.deviceMetrics = new BRTCCoreDeviceMetrics(context);
    }

    public void setListener(BRTCListener listener) {
        listenerProxy.setExternalListener(listener);
    }

    /** Sends the core's log to the console through LogUtil, or stops sending it. */
    public void enableConsoleLog(boolean enabled) {
        BRTCCoreService.setLogCallback(enabled ? brtcCoreLogCallback : null);
    }

    /** Reports an error of an API call: it is queued for the error report and the app is told. */
    public void notifyError(int errorCode, String errorDescription) {
        reportError(errorCode, errorDescription, true);
    }

    /** Hands the device metrics to the core; true when the adapter is ready. */
    public boolean init() {
        BRTCCoreService.setDeviceMetricsProvider(deviceMetrics);
        return true;
    }

    /** The room's extra params end with the room. */
    public void leaveRoom() {
        BRTCExtraParamsParser.getInstance().clearRoomParams();
    }

    /** Queues the error for the error report; subclasses also tell the app. */
    protected void reportError(int errorCode, String errorDescription, boolean notifyUseError) {
        BRTCErrorReport.getInstance().addReportTask(errorCode, errorDescription);
    }

    /**
     * Not abstract: the base version only logs the user and stream type, so a subclass need not
     * override it.
     */
    public void stopRemoteView(String userId, int streamType) {
        LogUtil.i(TAG, "stopRemoteView: " + userId + ", " + streamType);
    }

    /**
     * The three helpers all go to the HandlerManager singleton. postTask queues the task on the
     * API thread, and postDelayedTask queues it after delayMs.
     */
    protected void postTask(Runnable task) {
        HandlerManager.instance().runTaskOnApiTaskThread(task);
    }

    protected void postDelayedTask(Runnable task, long delayMs) {
        HandlerManager.instance().runDelayedTaskOnApiTaskThread(task, delayMs);
    }

    protected void runTaskUntilFinished(Runnable task) {
        HandlerManager.instance().runTaskUntilFinished(task);
    }

    /**
     * The abstract calls that follow are what every engine subclass must supply: room and role,
     * local and remote audio and video, rendering, encoding, camera, screen capture, custom
     * capture, messages and beauty settings.
     */
    public abstract void joinRoom();
    public abstract void destroy();
    public abstract void switchRole(BRTCDef.BRTCRoleType role);
    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality quality);
    public abstract void stopLocalAudio();
    public abstract void muteLocalAudio(boolean mute);
    public abstract void muteLocalVideo(boolean mute);
    /**
     * Methods ending in 2 pair with the plain ones and take the same arguments, except that
     * muteLocalVideo2 has a second form that also names a camera id.
     */
    public abstract void muteLocalVideo2(boolean mute);
    public abstract void muteLocalVideo2(String cameraId, boolean mute);
    public abstract void muteRemoteAudio(String userId, boolean mute);
    public abstract void muteAllRemoteAudio(boolean mute);
    public abstract void setRemoteAudioVolume(String userId, int volume);
    public abstract void setVideoEncoderParam(BRTCSendVideoConfig param);
    public abstract void setVideoEncoderParam2(BRTCSendVideoConfig param2);
    public abstract void switchMultipleCamera(String cameraId);
    /**
     * There are three ways to start the local preview: by preferred camera name into an SDK view,
     * straight into a SurfaceView, or by front-or-rear choice into an SDK view.
     */
    public abstract void startLocalPreview(String preferredCamera, BRTCVideoView view);
    public abstract void startLocalPreview(SurfaceView view);
    public abstract void startLocalPreview(boolean frontCamera, BRTCVideoView view);
    public abstract void startLocalPreview2(String preferredCamera2, BRTCVideoView view);
    public abstract void stopLocalPreview();
    public abstract void stopLocalPreview2();
    public abstract void addLocalPreview(BRTCVideoView view);
    public abstract void addLocalPreview2(BRTCVideoView view);
    public abstract void removeLocalPreview(BRTCVideoView view);
    public abstract void removeLocalPreview2(BRTCVideoView view);
    /**
     * Starting a remote view accepts either a SurfaceView or an SDK view, while update, add and
     * remove take only SDK views.
     */
    public abstract void startRemoteView(String userId, int streamType, SurfaceView view);
    public abstract void startRemoteView(String userId, int streamType, BRTCVideoView view);
    public abstract void updateRemoteView(String userId, int streamType, BRTCVideoView view);
    public abstract void addRemoteView(String userId, int streamType, BRTCVideoView view);
    public abstract void removeRemoteView(String userId, int streamType, BRTCVideoView view);
    /**
     * This is the only abstract call that takes BRTCInnerDefine's mirror mode rather than a
     * BRTCDef type.
     */
    public abstract void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mode);
    public abstract void setLocalRenderParams(BRTCDef.BRTCRenderParams params);
    public abstract void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams params);
    public abstract void muteRemoteVideoStream(String userId, int streamType, boolean mute);
    public abstract void muteAllRemoteVideoStreams(boolean mute);
    /**
     * Returns an int, as do setRemoteVideoStreamType, the camera zoom, focus and autofocus calls,
     * setPreferredAudioInput and setSystemVolumeType. The other calls return nothing, a boolean or
     * a value they read.
     */
    public abstract int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallParam);
    public abstract void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo);
    public abstract int setRemoteVideoStreamType(String userId, int streamType);
    public abstract void setVideoEncoderMirror(boolean mirror);
    public abstract void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mode);
    public abstract void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation);
    public abstract void setVideoMuteImage(Bitmap image, int fps);
    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam qosParam);
    public abstract void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType type, BRTCListener.BRTCSnapShotListener listener);
    public abstract BRTCDef.BRTCAudioRoute getCurrentAudioRoute();
    public abstract void enableAudioVolumeEvaluation(int interval);
    public abstract int getAudioCaptureVolume();
    public abstract void setAudioCaptureVolume(int volume);
    public abstract int getAudioPlayoutVolume();
    public abstract void setAudioPlayoutVolume(int volume);
    public abstract void setLogPath(String dirPath);
    public abstract Float getCameraZoomMaxRatio();
    public abstract int setCameraZoomRatio(float ratio);
    public abstract int enableCameraAutoFocus(boolean enabled);
    public abstract boolean isAutoFocusEnabled();
    public abstract int setCameraFocusPosition(int x, int y);
    public abstract void setForceOrientation(int orientation);
    public abstract boolean isCameraZoomSupported();
    public abstract boolean isCameraTorchSupported();
    public abstract boolean enableCameraTorch(boolean enabled);
    /**
     * Takes its own encoder config and a share config, separate from the camera's
     * setVideoEncoderParam.
     */
    public abstract void startScreenCapture(int streamType, BRTCVideoView view, BRTCSendVideoConfig videoEncParam, BRTCScreenShareConfig config);
    public abstract void stopScreenCapture();
    public abstract void pauseScreenCapture();
    public abstract void resumeScreenCapture();
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener callback);
    public abstract boolean sendSEIMsg(byte[] data, int repeatCount);
    public abstract void pullUsers(int streamCount);
    public abstract boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean ordered, boolean reliable);
    public abstract void setGSensorMode(BRTCDef.BRTCGSensorMode mode);
    public abstract void setVideoFallbackEnable(boolean enabled);
    public abstract void setWatermark(Bitmap watermarkImage, int streamType, float xRatio, float yRatio, float widthRatio);
    public abstract void setVideoSvcEnable(boolean enabled, BRTCDef.BRTCVideoStreamType streamType);
    public abstract void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener);
    public abstract void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enabled);
    /**
     * Custom capture pairs an enable call with a send call: video is handled per stream type,
     * audio once.
     */
    public abstract void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame videoFrame);
    public abstract void enableCustomAudioCapture(boolean enabled);
    public abstract void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame);
    public abstract int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type);
    public abstract String[] getCameraNames();
    public abstract List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String cameraName);
    public abstract void enableAutoRequestAudioFocus(boolean enabled);
    public abstract int setPreferredAudioInput(AudioDeviceInfo deviceInfo);
    public abstract void enableVideoCapture(boolean enabled);
    public abstract void setBeautyLevel(float beautyLevel);
    public abstract void setWhitenessLevel(float whitenessLevel);
    public abstract void enableGrayScaleFilter(boolean enableGrayscale);
}
