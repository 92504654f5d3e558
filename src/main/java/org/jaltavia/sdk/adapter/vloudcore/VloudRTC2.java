/*
 * Adapts the public room API to a static core service. Most public calls log, add a debug-panel
 * line, update local state such as the audio, camera and screen-share flags, and forward to the
 * core service, the media player or a capture wrapper. Events return through the core callback
 * listener, the camera and screen capture listeners and the audio device callbacks, which usually
 * repost to the listener proxy with postTask. The camera preview and a BIG-stream screen share
 * replace each other, so starting one stops the other, and stopping the share restarts a preview
 * the API had asked for. Statistics from the core build up under statisticsLock on a background
 * thread and are drained and reported every 2000 ms once a room-entry result has arrived.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Size;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerConfig;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BRTCAdapter 的实现类。
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {

    private static final String TAG = "BRTC-Impl";
    private static final String AUDIO_EVENT_SINK_TAG = "BRTC-AudioEvent";
    /**
     * Period in milliseconds between statistics reports; timerStatistics schedules each run
     * against a fixed base that advances by this amount, so late runs don't push later ones back.
     */
    private static final int STATISTICS_DELAY = 2000;
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";
    /**
     * Most delayed camera restarts recoveryCamera makes before it reports -1326 instead; a first
     * captured frame sets the count back to zero.
     */
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 10;
    /**
     * Milliseconds recoveryCamera waits before each restart attempt, so the ten attempts span
     * about twenty seconds.
     */
    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2000;
    // 日志上报 TAG
    private static final String LOG_REPORT_TAG = "VloudRTC";

    // 业务层同步互斥对象
    private final Object statisticsLock = new Object();
    /**
     * Kept as one Runnable instance because removeCallbacks only matches the same object, which is
     * how timerStatistics clears a pending run before posting the next one.
     */
    private final Runnable statisticsProcess = this::timerStatistics;

    // 业务状态
    private boolean isCustomVideoCaptureEnabled;
    /**
     * Set once the core preview has been started, either by the camera path or by the zero-pointer
     * call in sendCustomVideoData, so custom frames start it only once; stopLocalPreview clears
     * it.
     */
    private boolean isStartPreviewCalledWhenSendCustomVideoData;
    /**
     * True between startLocalAudio and stopLocalAudio; it drives the Auto volume type, the fake
     * audio-source toggle and the automatic start in muteLocalAudio.
     */
    private boolean isStartLocalAudio;
    /**
     * While not DISABLE, display rotation changes re-derive the encoder rotation through the
     * listener set in init; setVideoEncoderRotation forces it back to DISABLE.
     */
    private BRTCDef.BRTCGSensorMode gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
    /**
     * Last quality passed to startLocalAudio, reused when muteLocalAudio(false) has to start audio
     * itself.
     */
    private BRTCDef.BRTCAudioQuality audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
    /**
     * Volume type last requested; while it is Auto, startLocalAudio and stopLocalAudio re-run
     * setSystemVolumeType so the mode follows whether local audio is running.
     */
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;
    // 1：媒体音量；2：通话音量
    private int configuredAudioAttribute = 1;
    /**
     * Weak references to the last preview views, read by stopScreenCaptureInternal to restart the
     * camera preview after a BIG share; a collected view is passed on as null.
     */
    private WeakReference<BRTCVideoView> localPreviewVideoView;
    private WeakReference<SurfaceView> localPreviewSurfaceView;
    /**
     * True from a public startLocalPreview call until stopLocalPreview; internal stops caused by a
     * screen share leave it set, which is how a replaced preview is known to need a restart.
     */
    private boolean apiCallStartCameraCapture;
    /**
     * Set by startScreenCapture and cleared by stopScreenCapture; internal starts and stops do not
     * touch it.
     */
    private boolean apiCallStartScreenCapture;
    /**
     * Stream the current screen share uses: BIG replaces the camera stream, SUB is sent next to it
     * and is unmuted and muted together with the share.
     */
    private BRTCCoreVideoStreamType screenStreamType = BRTCCoreVideoStreamType.BIG;
    /**
     * Delayed restarts made since the last first frame, compared against
     * CAMERA_EXCEPTION_RETRY_COUNT by recoveryCamera.
     */
    private int cameraExceptionRecoveryRetryCount;

    // 视频编码参数
    private BRTCSendVideoConfig cameraSendVideoConfig = new BRTCSendVideoConfig();
    // 小流参数
    private BRTCSendVideoConfig smallSendVideoConfig = new BRTCSendVideoConfig(
            new BRTCSendVideoConfig.BRTCVideoResolution(320, 180),
            BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15,
            100,
            BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO
    );
    // 辅流编码参数
    private BRTCSendVideoConfig cameraSendVideoConfig2 = new BRTCSendVideoConfig();
    /**
     * Whether any video pre-processing is on; updateBeautyEnableState recomputes it from the two
     * levels and the grayscale flag.
     */
    private boolean enableVpp;
    /**
     * Clamped to 0..1 by setBeautyLevel; any value above zero turns pre-processing on.
     */
    private float beautyLevel;
    private float whitenessLevel;

    // 由业务层统计后上报
    private final BRTCStatistics externalStatistics = new BRTCStatistics();

    // 使能小流
    private boolean enableSmallStream;

    // VloudRTC 和内部 Core 的状态更新回调
    private BRTCCoreCallbackListener brtcCoreCallbackListener;

    // 用来修改小流编码长宽比至跟摄像头一致
    private boolean autoSetSmallStreamRatio;

    // camera capturer
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener;
    /**
     * Listener for the second camera; it only logs and reports errors to the app, with no retry.
     */
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2;
    /**
     * Builds the camera and screen capture wrappers; leaveRoom destroys it.
     */
    private BRTCVideoCapturerFactory videoCapturerFactory;
    /**
     * Holds the renderers keyed by user id, render type and an optional extra bundle; every start,
     * stop, add and remove of a view goes through it.
     */
    private BRTCVideoViewManager videoViewManager;
    // 摄像头采集是否输出到纹理
    private boolean cameraToTexture = true;
    /**
     * Main camera wrapper, made lazily by createCameraCaptureWrapper and reused across previews
     * until leaveRoom drops it.
     */
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    /**
     * Grayscale filter flag, one of the three inputs to enableVpp.
     */
    private boolean enableGrayscale;
    /**
     * Made in init and released in leaveRoom; enabled while a camera preview runs, disabled during
     * a screen share and after the preview stops.
     */
    private DisplayOrientationDetector orientationEventListener;

    // Screen capturer
    private BRTCScreenCaptureWrapper screenCaptureWrapper;

    // 音视频帧回调
    private BRTCInnerVideoFrameListener innerVideoFrameListener;
    /**
     * Made on the first setAudioFrameListener call and registered with the core once; later calls
     * only swap its external listener.
     */
    private BRTCInnerAudioFrameListener innerAudioFrameListener;

    // 音乐
    private final InternalMusicPlayObserver internalMusicPlayObserver = new InternalMusicPlayObserver();

    // 摄像头参数
    private String cameraEnumType;
    /**
     * Requested camera facing, used when the main wrapper is made or reconfigured;
     * onCameraSwitchDone keeps it in step with the device.
     */
    private boolean isFrontFacing = true;
    /**
     * Camera id for the main wrapper; the startLocalPreview overloads that take no id store an
     * empty string.
     */
    private String preferredCameraId = "";
    // 字段
    private String fieldTrials;

    // 媒体播放器
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;
    /**
     * Id of the media source last opened; zero means none, so open stops a previous source only
     * when this is non-zero.
     */
    private int currentMediaSourceId = 0;

    // Debug Panel
    private SdkDebugPanel sdkDebugPanel;
    /**
     * Text from the brtc.app.config comments field, sent in the join-room custom info.
     */
    private String comments = "";

    // 统计任务
    private Handler statisticsHandler;
    /**
     * The statistics thread and handler exist only between startStatisticsReport and
     * stopStatisticsReport; a null handler makes onStatistics drop reports and timerStatistics
     * return at once.
     */
    private HandlerThread statisticsThread;
    /**
     * Wall-clock time in ms the next statistics run is due; zero until the first run sets it.
     */
    private long statisticsProcessTimestamp;

    // 辅流摄像头
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    /**
     * Camera id for the second wrapper; startLocalPreview2 checks it against the id the main
     * camera has open.
     */
    private String preferredCameraId2 = "";
    /**
     * Passed to the view manager in the constructor and again whenever debug_view_back_color
     * changes.
     */
    private boolean enableVideoBkColored;

    /**
     * 获取 BRTCRTC 实例。
     *
     * @param context 上下文
     * @param config  房间配置
     */
    public static VloudRTC2 createVloudRTC(Context context, BRTCRoomConfig config){
        // The constructor is private, so instances come only from this factory.
        return new VloudRTC2(context, config);
    }

    /**
     * Builds the event listeners for both cameras and the core, then registers the core listener
     * and creates the capturer factory and view manager.
     */
    private VloudRTC2(Context context, BRTCRoomConfig config){
        super(context, config);

        cameraCapturerEventListener = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {

            // Restarts capture with the current main encoder size and frame rate; with no wrapper,
            // as after leaveRoom, it does nothing.
            private void resetPreview(){
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "重启摄像头采集");
                if (cameraCapturerWrapper != null) {
                    cameraCapturerWrapper.stopCapture();
                    cameraCapturerWrapper.startCapture(
                            cameraSendVideoConfig.resolution.width,
                            cameraSendVideoConfig.resolution.height,
                            cameraSendVideoConfig.frameRate
                    );
                }
            }

            private void recoveryCamera() {
                // Each error event schedules its own delayed attempt; with a limit of 10, a camera
                // that never delivers a frame gets 10 restarts, and the next attempt reports -1326
                // instead of restarting.
                postDelayedTask(() -> {
                    if (cameraExceptionRecoveryRetryCount < CAMERA_EXCEPTION_RETRY_COUNT) {
                        cameraExceptionRecoveryRetryCount++;
                        resetPreview();
                    } else {
                        String message = "Camera exception recovery max retries";
                        // -1326 goes to the app through reportPlatformError, so it always reaches
                        // onError.
                        reportPlatformError(-1326, message);
                    }
                }, CAMERA_EXCEPTION_RETRY_TIME_INTERVAL);
            }

            @Override
            public void onCameraError(String cameraId, String errorDescription) {
                LogUtil.e(TAG, "Camera error: " + errorDescription);
                // The restart is scheduled first and the error is reported every time, not only
                // after the retries run out.
                recoveryCamera();
                reportPlatformError(-1301, errorDescription);
            }

            @Override
            public void onCameraDisconnected(String cameraId) {
                LogUtil.w(TAG, "Camera disconnected");
                recoveryCamera();
                reportPlatformError(-1325, "Camera disconnected");
            }

            @Override
            public void onCameraClosed(String cameraId) {
                LogUtil.i(TAG, "Camera closed");
            }

            @Override
            public void onCameraFreezed(String cameraId, String errorDescription) {
                LogUtil.w(TAG, "Camera frozen:" + errorDescription);
                recoveryCamera();
                reportPlatformError(-1324, errorDescription);
            }

            @Override
            public void onCameraSwitchDone(String cameraId, boolean isFront) {
                // Keeps the cached facing in step with the device so isFrontCamera and later
                // wrapper setup agree after a switch.
                isFrontFacing = isFront;
                // The view manager is told the new facing for the local user, which it can use for
                // mirroring the preview.
                videoViewManager.cameraFacingChanged(roomConfig.userId, isFront);
            }

            @Override
            public void onCameraSwitchError(String cameraId, String errorDescription) {
                LogUtil.e(TAG, "Camera switch error: " + errorDescription);
                reportPlatformError(-1316, errorDescription);
            }

            @Override
            public void onFirstFrameAvailable(String cameraId) {
                LogUtil.i(TAG, "The first frame captured from camera device");
                // A delivered frame shows the camera works, so the retry budget starts over.
                cameraExceptionRecoveryRetryCount = 0;
            }

            @Override
            public void onCameraOpening(String cameraId) {
                LogUtil.i(TAG, "camera: " + cameraId + " is opening");
            }

            @Override
            public void onCameraOpened(String cameraId) {
                LogUtil.i(TAG, "camera: " + cameraId + " is opened");
                // Tells the app the camera is ready once the device has opened, before any frame
                // arrives.
                listenerProxy.onCameraDidReady();
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "摄像头成功开启");
            }
        };

        // Events from the second camera are logged; errors, disconnects and freezes are reported
        // to the app with the same codes as the main camera but without any restart.
        cameraCapturerEventListener2 = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
            @Override
            public void onCameraOpening(String cameraId) {

            }

            @Override
            public void onCameraOpened(String cameraId) {

            }

            @Override
            public void onCameraError(String cameraId, String errorDescription) {
                LogUtil.i(TAG, "Camera(" + cameraId + ") error: " + errorDescription);
                reportError(-1301, errorDescription, true);
            }

            @Override
            public void onCameraDisconnected(String cameraId) {
                LogUtil.e(TAG, "Camera(" + cameraId + ") disconnected");
                reportError(-1325, "", true);
            }

            @Override
            public void onCameraClosed(String cameraId) {
                LogUtil.w(TAG, "Camera(" + cameraId + ") closed");
            }

            @Override
            public void onCameraFreezed(String cameraId, String errorDescription) {
                LogUtil.e(TAG, "Camera(" + cameraId + ") frozen:" + errorDescription);
                reportError(-1324, "Camera(" + cameraId + ") frozen", true);
            }

            @Override
            public void onCameraSwitchDone(String cameraId, boolean isFront) {
                LogUtil.i(TAG, "Camera (" + cameraId + ") onCameraSwitchDone");
            }

            @Override
            public void onCameraSwitchError(String cameraId, String errorDescription) {
                LogUtil.e(TAG, "Camera(" + cameraId + ") switch error: " + errorDescription);
            }

            @Override
            public void onFirstFrameAvailable(String cameraId) {
                LogUtil.i(TAG, "(" + cameraId + ") The first camera frame available");
            }
        };

        // Turns core events into listener-proxy calls; most handlers log, add a panel line and
        // repost the proxy call with postTask instead of calling it on the thread the core used.
        brtcCoreCallbackListener = new BRTCCoreCallbackListener() {

            private static final String NATIVE_CB_TAG =  "BRTC-native-CB";

            @Override
            public void onError(int errorCode, String errorDescription) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "Native 层回调错误，错误码：" + errorCode + "，错误描述：" + errorDescription);
                // false keeps reportError from posting onError for native errors; they still go to
                // the base class, the log and the panel.
                reportError(errorCode, errorDescription, false);
            }

            @Override
            public void onWarning(int warningCode, String warningDescription) {
                LogUtil.i(NATIVE_CB_TAG, "onWarning: " + warningCode + ", " + warningDescription);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "Native 层回调警告，警告码：" + warningCode + "，警告描述：" + warningDescription);
            }

            @Override
            public void onEnterRoom(int result) {
                // Whatever the result value, the statistics thread is started after the app hears
                // it, so reports begin only once a room-entry result has arrived.
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onEnterRoom: " + result);
                    // A non-empty AVC codec description is written to the reporting log once per
                    // entry result.
                    String mediaCodecInfo = BRTCUtility.getAvcMediaCodecInfo();
                    if (!mediaCodecInfo.isEmpty()) {
                        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_VDM, "logMediaCodecInfo: " + mediaCodecInfo);
                    }
                    listenerProxy.onEnterRoom(result);
                    startStatisticsReport();
                });
            }

            @Override
            public void onSyncRoom() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSyncRoom 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSyncRoom");
                    listenerProxy.onRoomSynced(roomConfig.roomId);
                });
            }

            @Override
            public void onExitRoom(int reason) {
                // Unlike the other events, exit is delivered on the main thread through
                // HandlerManager rather than postTask.
                HandlerManager.instance().runTaskOnMainThread(() -> {
                    LogUtil.i(NATIVE_CB_TAG,"onExitRoom: " + reason);
                    listenerProxy.onExitRoom(reason);
                });
            }

            @Override
            public void onSwitchRole(int code, String errorDescription) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSwitchRole 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSwitchRole: " + code + ", " + errorDescription);
                    listenerProxy.onSwitchRole(code, errorDescription);
                });
            }

            @Override
            public void onQueryUser(String[] userIdList, String[] allowTypeList) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onQueryUser 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onQueryUser: " + userIdList + ", " + allowTypeList);
                    // The room id comes from the stored room config, not from the core event.
                    listenerProxy.onQueryUser(roomConfig.roomId, userIdList, allowTypeList);
                });
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String message) {
                Log.v(NATIVE_CB_TAG, "onRecvCustomCmdMsg: " + userId + ", " + cmdID + ", " + seq + ", " + message);
                // The string is converted to UTF-8 bytes because the app-facing callback takes a
                // byte array.
                postTask(() -> listenerProxy.onRecvCustomCmdMsg(userId, cmdID, seq, message.getBytes(StandardCharsets.UTF_8)));
            }

            @Override
            public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
                Log.v(NATIVE_CB_TAG, "onMissCustomCmdMsg: " + userId + ", " + cmdID + ", " + errCode + ", " + missed);
                postTask(() -> listenerProxy.onMissCustomCmdMsg(userId, cmdID, errCode, missed));
            }

            @Override
            public void onRecvSEIMsg(String userId, String message) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRecvSEIMsg 事件");
                Log.v(TAG, "onRecvSEIMsg: " + userId + ", [" + message + "]");
                // Empty or null messages are logged but never delivered.
                if(TextUtils.isEmpty(message)) {
                    return;
                }
                postTask(() -> listenerProxy.onRecvSEIMsg(userId, message.getBytes(StandardCharsets.UTF_8)));
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteUserEnterRoom 事件，用户ID：" + userId);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteUserEnterRoom: " + userId);
                    listenerProxy.onRemoteUserEnterRoom(userId);
                    // The panel keeps a card per remote user only while it exists; users who
                    // joined before it was made have no card.
                    if (sdkDebugPanel != null) {
                        sdkDebugPanel.addRemoteUserCardItem(userId);
                    }
                });
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteUserLeaveRoom 事件，用户ID：" + userId + "，离开原因：" + reason);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteUserLeaveRoom: " + userId + ", " + reason);
                    listenerProxy.onRemoteUserLeaveRoom(userId, reason);
                    if (sdkDebugPanel != null) {
                        sdkDebugPanel.removeRemoteUserCardItem(userId);
                    }
                });
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserVideoAvailable 事件，用户ID：" + userId + "，是否可用：" + available);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserVideoAvailable: " + userId + ", " + available);
                    listenerProxy.onUserVideoAvailable(userId, available);
                });
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserSubStreamAvailable 事件，用户ID：" + userId + "，是否可用：" + available);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserSubStreamAvailable: " + userId + ", " + available);
                    listenerProxy.onUserSubStreamAvailable(userId, available);
                });
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserAudioAvailable 事件，用户ID：" + userId + "，是否可用：" + available);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserAudioAvailable: " + userId + ", " + available);
                    listenerProxy.onUserAudioAvailable(userId, available);
                });
            }

            @Override
            public void onLocalVideoFallback(boolean fallback) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onLocalVideoFallback 事件，回退还是恢复：" + fallback);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onLocalVideoFallback: " + fallback);
                    listenerProxy.onLocalVideoFallback(fallback);
                });
            }

            @Override
            public void onRemoteVideoFallback(String userId, boolean fallback) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteVideoFallback 事件，用户ID：" + userId + "，回退还是恢复：" + fallback);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteVideoFallback: " + userId + ", " + fallback);
                    listenerProxy.onRemoteVideoFallback(userId, fallback);
                });
            }

            @Override
            public void onControlStreamFailed(String userId, BRTCCoreVideoStreamType streamType, int opCode, boolean isMuted) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "Native 层回调 onControlStreamFailed 事件，用户ID：" + userId + ", 流类型：" + streamType + ", 控制类型：" + opCode + ", 是否静音：" + isMuted);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onControlStreamFailed: " + userId + ", " + streamType + ", " + opCode + ", " + isMuted);
                    // The core stream enum is turned into its native index, the integer form the
                    // app listener uses.
                    listenerProxy.onControlStreamFailed(userId, streamType.getNativeIndex(), opCode, isMuted);
                });
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onFirstAudioFrame 事件，用户ID：" + userId);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onFirstAudioFrame: " + userId);
                    listenerProxy.onFirstAudioFrame(userId);
                });
            }

            @Override
            public void onFirstVideoFrameDecoded(String userId, int width, int height, int elapsed) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onFirstVideoFrameDeocded 事件，用户ID：" + userId + "，视频分辨率：" + width + "x" + height + "，耗时：" + elapsed);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onFirstVideoFrameDeocded: " + userId + ", " + width + "x" + height + ", " + elapsed + "ms");
                    listenerProxy.onFirstVideoFrameDecoded(userId, width, height, elapsed);
                });
            }

            @Override
            public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSendFirstLocalVideoFrame 事件，流类型：" + streamType);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalVideoFrame: " + streamType);
                    listenerProxy.onSendFirstLocalVideoFrame(streamType.getNativeIndex());
                });
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSendFirstLocalAudioFrame 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalAudioFrame");
                    listenerProxy.onSendFirstLocalAudioFrame();
                });
            }

            @Override
            public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType streamType, int newWidth, int newHeight) {
                LogUtil.d(NATIVE_CB_TAG, "onUserVideoSizeChanged: " + userId + ", " + streamType + ", " + newWidth + ", " + newHeight);
                // Size changes are only logged and shown on the panel; nothing is forwarded to the
                // app.
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserVideoSizeChanged 事件，用户ID：" + userId + "，流类型：" + streamType + "，新宽高：" + newWidth + "x" + newHeight);
            }

            // Runs on the statistics thread. Each local and remote entry is copied into a new item
            // and appended, while the scalar totals are overwritten; since timerStatistics drains
            // the lists, two core reports in one period yield both sets of items but only the
            // later totals.
            private void updateStatistics(BRTCCoreStatistics statistics)
            {
                for (int i = 0; i < statistics.localStatistics.length; ++i) {
                    BRTCStatistics.BRTCLocalStatistics local_item = new BRTCStatistics.BRTCLocalStatistics();
                    local_item.audioBitrate = statistics.localStatistics[i].audioBitrate;
                    local_item.videoBitrate = statistics.localStatistics[i].videoBitrate;
                    local_item.audioSampleRate = statistics.localStatistics[i].audioSampleRate;
                    local_item.frameRate = statistics.localStatistics[i].frameRate;
                    local_item.width = statistics.localStatistics[i].width;
                    local_item.height = statistics.localStatistics[i].height;
                    local_item.streamType = statistics.localStatistics[i].streamType.getNativeIndex();
                    // Each append holds statisticsLock because timerStatistics copies and clears
                    // the same lists under it, and its first run happens on another thread.
                    synchronized (statisticsLock) {
                        externalStatistics.localArray.add(local_item);
                    }
                }
                for (int i = 0; i < statistics.remoteStatistics.length; ++i) {
                    BRTCStatistics.BRTCRemoteStatistics remote_item =
                            new BRTCStatistics.BRTCRemoteStatistics();
                    remote_item.userId = statistics.remoteStatistics[i].userId;
                    remote_item.finalLoss = statistics.remoteStatistics[i].finalLoss;
                    remote_item.audioBitrate = statistics.remoteStatistics[i].audioBitrate;
                    remote_item.videoBitrate = statistics.remoteStatistics[i].videoBitrate;
                    remote_item.audioSampleRate = statistics.remoteStatistics[i].audioSampleRate;
                    remote_item.frameRate = statistics.remoteStatistics[i].frameRate;
                    remote_item.width = statistics.remoteStatistics[i].width;
                    remote_item.height = statistics.remoteStatistics[i].height;
                    remote_item.jitterBufferDelay = statistics.remoteStatistics[i].jitterBufferDelay;
                    remote_item.streamType = statistics.remoteStatistics[i].streamType.getNativeIndex();
                    synchronized (statisticsLock) {
                        externalStatistics.remoteArray.add(remote_item);
                    }
                }
                // The scalar totals are written in one locked block so a report never mixes values
                // from two core updates.
                synchronized (statisticsLock) {
                    externalStatistics.sendBytes = statistics.sendBytes;
                    externalStatistics.receiveBytes = statistics.recvBytes;
                    externalStatistics.rtt = statistics.rtt;
                    externalStatistics.upLoss = statistics.upLoss;
                    externalStatistics.downLoss = statistics.downLoss;
                }
            }

            @Override
            public void onStatistics(BRTCCoreStatistics statistics) {
                Log.v(NATIVE_CB_TAG, "BRTCCoreStatistics: " + statistics);
                // Reports arriving before startStatisticsReport or after stopStatisticsReport are
                // dropped because there is no handler to post to.
                if (statisticsHandler != null) {
                    statisticsHandler.post(() -> updateStatistics(statistics));
                }
            }

            @Override
            public void onConnectionLost() {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onConnectionLost");
                    listenerProxy.onConnectionLost();
                });
            }

            @Override
            public void onTryToReconnect() {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onTryToReconnect");
                    listenerProxy.onTryToReconnect();
                });
            }

            @Override
            public void onConnectionRecovery() {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onConnectionRecovery");
                    listenerProxy.onConnectionRecovery();
                });
            }

            @Override
            public void onUserVoiceVolume(BRTCCoreVolumeInfo[] volumeInfos, int totalCount, int totalVolume) {
                Log.v(NATIVE_CB_TAG, "onUserVoiceVolume: " + totalCount + ", " + totalVolume);
                postTask(() -> {
                    // The app list is built from the whole array; totalCount is only logged.
                    ArrayList<BRTCDef.BRTCVolumeInfo> volumes = new ArrayList<>();
                    for (int i = 0; i < volumeInfos.length; ++i) {
                        volumes.add(new BRTCDef.BRTCVolumeInfo(volumeInfos[i].getUserId(), volumeInfos[i].getVolume()));
                    }
                    listenerProxy.onUserVoiceVolume(volumes, totalVolume);
                });
            }

            @Override
            public void onScreenCaptureStarted() {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStarted");
                    listenerProxy.onScreenCaptureStarted();
                });
            }

            @Override
            public void onScreenCapturePaused(int reason) {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCapturePaused: " + reason);
                    listenerProxy.onScreenCapturePaused();
                });
            }

            @Override
            public void onScreenCaptureResumed(int reason) {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureResumed: " + reason);
                    listenerProxy.onScreenCaptureResumed();
                });
            }

            @Override
            public void onScreenCaptureStoped(int reason) {
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStoped: " + reason);
                    listenerProxy.onScreenCaptureStoped(reason);
                });
            }

            @Override
            public void onNetworkQuality(BRTCCoreCollectionQuality[] qualityList) {
                Log.v(NATIVE_CB_TAG, "onNetworkQuality: " + qualityList.length);
                // An empty quality list is dropped before anything is posted.
                if (qualityList.length == 0) {
                    return;
                }
                postTask(() -> {
                    ArrayList<BRTCDef.BRTCNetworkQualityInfo> networkQualityInfos = new ArrayList<>();
                    for (int i = 0; i < qualityList.length; ++i) {
                        networkQualityInfos.add(new BRTCDef.BRTCNetworkQualityInfo(
                                qualityList[i].getUserId(),
                                BRTCDef.BRTCNetworkQuality.fromIndex(qualityList[i].getQualityLevel()))
                        );
                    }
                    listenerProxy.onNetworkQuality(networkQualityInfos);
                });
            }
        };

        // Registration comes last, once every listener field has been assigned.
        BRTCCoreService.addBRTCCoreCallbackListener(brtcCoreCallbackListener);
        videoCapturerFactory = new BRTCVideoCapturerFactory(context);
        videoViewManager = new BRTCVideoViewManager(this);
        // enableVideoBkColored still has its default false here; extraParamsChanged updates it
        // later.
        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
    }

    /**
     * The panel exists only after debug_debugging_information has been received, so every panel
     * call before then does nothing.
     */
    private void addLogToDebugPanel(BRTCDef.BRTCLogLevel level, String message) {
        if (sdkDebugPanel != null) {
            sdkDebugPanel.addLog(level, message);
        }
    }

    /**
     * Converts the display rotation into degrees for the current camera facing and picks the core
     * rotation by position degrees / 90, so 270 selects the fourth constant. Unlike
     * setVideoEncoderRotation, it leaves the G-sensor mode alone.
     */
    private void checkEncRotation(BRTCDef.BRTCVideoRotation rotation){
        int degrees = BRTCUtility.convertBRTCVideoRotationToInt(context, isFrontCamera(), rotation);
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[degrees / 90]);
    }

    /**
     * Drains the gathered statistics into a fresh object, reports it to the app and the panel, and
     * reschedules itself. Example: a first run at 10000 ms sets the base to 10000, posts 2000 ms
     * ahead and moves the base to 12000; if that run starts at 12050, the delay is 12000 + 2000 -
     * 12050 = 1950, so the next still fires near 14000.
     */
    private void timerStatistics() {
        if (statisticsHandler == null) {
            return;
        }
        // Removing a pending run first means a direct call and a posted run never leave two timers
        // on the handler.
        statisticsHandler.removeCallbacks(statisticsProcess);
        BRTCStatistics statistics = new BRTCStatistics();
        synchronized (statisticsLock) {
            // App CPU usage is sampled here once per report rather than taken from the core.
            statistics.appCpu = CpuUtil.getAppCpuUsage();
            statistics.rtt = externalStatistics.rtt;
            statistics.upLoss = externalStatistics.upLoss;
            statistics.downLoss = externalStatistics.downLoss;
            statistics.sendBytes = externalStatistics.sendBytes;
            statistics.receiveBytes = externalStatistics.receiveBytes;
            statistics.localArray.addAll(externalStatistics.localArray);
            statistics.remoteArray.addAll(externalStatistics.remoteArray);

            // Clearing after the copy reports each item once; the scalar values are not cleared
            // and repeat until the core sends new ones.
            externalStatistics.remoteArray.clear();
            externalStatistics.localArray.clear();
        }
        Log.v(NATIVE_TAG_STATS_REPORT, statistics.toString());
        listenerProxy.onStatistics(statistics);
        if (sdkDebugPanel != null) {
            sdkDebugPanel.updateStatistics(statistics);
        }
        if (statisticsProcessTimestamp == 0) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        long delay = statisticsProcessTimestamp + STATISTICS_DELAY - System.currentTimeMillis();
        // A negative delay, when a run is more than a period late, is clamped to zero so the next
        // run posts at once.
        statisticsHandler.postDelayed(statisticsProcess, delay > 0 ? delay : 0);
        statisticsProcessTimestamp += STATISTICS_DELAY;
    }

    /**
     * Any earlier thread is stopped first, so entering again never leaves two timers. The first
     * report is produced at once on the calling thread; later ones run on the new handler.
     */
    private void startStatisticsReport() {
        stopStatisticsReport();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        timerStatistics();
    }

    /**
     * quitSafely lets messages already due run and drops the rest, then join waits up to 4
     * seconds; on interruption the thread is interrupted and the fields are still cleared.
     */
    private void stopStatisticsReport() {
        if (statisticsThread != null) {
            statisticsThread.quitSafely();
            try {
                statisticsThread.join(4 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                statisticsThread.interrupt();
            }
            statisticsThread = null;
            statisticsHandler = null;
        }
    }

    /**
     * Applies each changed extra-param field to the core, the view manager, the debug panel or the
     * static encoder lists, matching block and field names case-insensitively. Values are read
     * back from the parser singleton, not from the change record, and fields not named here are
     * ignored.
     */
    @Override
    public void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFieldInfos) {
        for (BRTCExtraParamsParser.ChangedFieldInfo fieldInfo : changedFieldInfos) {
            String blockName = fieldInfo.blockName;
            String fieldName = fieldInfo.fieldName;
            if (blockName.compareToIgnoreCase("brtc.global.config") == 0) {
                if (fieldName.compareToIgnoreCase("native_log") == 0) {
                    // The level and log callback are set only when native logging is enabled;
                    // turning it off through this field makes no calls.
                    if (BRTCExtraParamsParser.getInstance().isEnableNativeLog()) {
                        BRTCCoreService.setLogLevel(
                                BRTCExtraParamsParser.getInstance().getNativeLogLevel()
                        );
                        BRTCCoreService.setLogCallback(brtcCoreLogCallback);
                    }
                }
                if (fieldName.compareToIgnoreCase("hw_dec_limit") == 0) {
                    // One limit entry per codec name is passed to the core with its maximum
                    // instance count.
                    for (BRTCExtraParamsParser.HardwareDecoderLimitInfo limitInfo :
                            BRTCExtraParamsParser.getInstance().getHardwareDecoderLimitInfoList()) {
                        BRTCCoreService.addVideoDecoderLimitInfo(
                                limitInfo.codecName,
                                limitInfo.maxInstanceCount
                        );
                    }
                }
                if (fieldName.compareToIgnoreCase("debug_view_back_color") == 0) {
                    enableVideoBkColored = BRTCExtraParamsParser.getInstance().isUseCustomBkColorForVideoView();
                    if (videoViewManager != null) {
                        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
                    }
                }
                if (fieldName.compareToIgnoreCase("debug_debugging_information") == 0) {
                    // The panel is made on first use and kept; later changes only show, hide or
                    // reorient it and set the local user id again.
                    if (sdkDebugPanel == null) {
                        sdkDebugPanel = new SdkDebugPanel(context);
                    }
                    sdkDebugPanel.showDebugPanel(
                            BRTCExtraParamsParser.getInstance().isShowDebugPanel(),
                            BRTCExtraParamsParser.getInstance().isShowDebugPanelwithLandscape()
                    );
                    sdkDebugPanel.setLocalUserId(roomConfig.userId);
                }
            } else if (blockName.compareToIgnoreCase("brtc.app.config") == 0) {
                if (fieldName.compareToIgnoreCase("comments") == 0) {
                    comments = BRTCExtraParamsParser.getInstance().getComments();
                }
            } else if (blockName.compareToIgnoreCase("brtc.audio.config") == 0) {
                if (fieldName.compareToIgnoreCase("builtInaec") == 0) {
                    BRTCCoreService.setAcousticEchoCanceler(
                            BRTCExtraParamsParser.getInstance().isEnableBuiltInAec()
                    );
                }
                if (fieldName.compareToIgnoreCase("builtInns") == 0) {
                    BRTCCoreService.setNoiseSuppressor(
                            BRTCExtraParamsParser.getInstance().isEnableBuiltInNs()
                    );
                }
                if (fieldName.compareToIgnoreCase("builtInagc") == 0) {
                    BRTCCoreService.setAutomaticGainControl(
                            BRTCExtraParamsParser.getInstance().isEnableBuiltInAgc()
                    );
                }
                if (fieldName.compareToIgnoreCase("android_builtinaec_whitelist") == 0) {
                    for (String item : BRTCExtraParamsParser.getInstance().getForceBuiltInAecList()) {
                        // Matched against manufacturer and model joined with no separator,
                        // ignoring case; a match only forces AEC on, and the first match ends the
                        // loop.
                        if (item.compareToIgnoreCase(Build.MANUFACTURER + Build.MODEL) == 0) {
                            BRTCCoreService.setAcousticEchoCanceler(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_source_whitelist") == 0) {
                    for (String item : BRTCExtraParamsParser.getInstance().getSpecialAudioSourceList()) {
                        // Matched against the model alone; a match turns on the audio-source
                        // toggle, which leaveRoom turns off again.
                        if (item.compareToIgnoreCase(Build.MODEL) == 0) {
                            BRTCCoreService.setToggleAudioSource(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_agc2_blacklist") == 0) {
                    for (String item : BRTCExtraParamsParser.getInstance().getAudioAgc2BlackList()) {
                        if (item.compareToIgnoreCase(Build.MODEL) == 0) {
                            // For a listed model, a JSON block that turns off voice detection and
                            // sets the AGC2 initial digital gain is sent through the experimental
                            // API under brtc.audio.config.
                            JsonObject experimentalObject = new JsonObject();
                            JsonObject audioConfig = new JsonObject();
                            audioConfig.addProperty("voice_detection_enable", false);
                            audioConfig.addProperty("agc2_adaptive_digital_init_gain_db",
                                    BRTCExtraParamsParser.getInstance().getAgc2AdaptiveDigitalInitGainDb());
                            experimentalObject.add("brtc.audio.config", audioConfig);
                            BRTCCoreService.callExperimentalAPI(experimentalObject.toString());
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("sdk_default_microphone_volume") == 0) {
                    BRTCCoreService.setMicrophoneVolume(
                            BRTCExtraParamsParser.getInstance().getDefaultMicVolume()
                    );
                }
                if (fieldName.compareToIgnoreCase("sdk_default_speaker_volume") == 0) {
                    int volume = BRTCExtraParamsParser.getInstance().getDefaultSpeakerVolume();
                    // The speaker volume is applied to the system stream through AudioManager
                    // rather than through the core.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    WebRtcAudioUtils.adjustSpeakerVolume(audioManager, volume);
                }
                if (fieldName.compareToIgnoreCase("precreate_audiorecord") == 0) {
                    BRTCCoreService.enablePreCreateAudioRecord(
                            BRTCExtraParamsParser.getInstance().isEnablePrecreateAudioRecord()
                    );
                }
                if (fieldName.compareToIgnoreCase("use_legacy_audio_track") == 0) {
                    BRTCCoreService.useLegacyAudioTrack(
                            BRTCExtraParamsParser.getInstance().isUseLegacyAudioTrack()
                    );
                }
            } else if (blockName.compareToIgnoreCase("brtc.video.params") == 0) {
                if (fieldName.compareToIgnoreCase("local_mirror") == 0) {
                    int mirrorMode = BRTCExtraParamsParser.getInstance().getLocalMirrorMode();
                    // Clamped to the ordinal range from NONE to FRONT_HORIZONTAL_REAR_NONE so the
                    // values() lookup stays in bounds; a value above that range becomes
                    // FRONT_HORIZONTAL_REAR_NONE.
                    mirrorMode = Math.max(mirrorMode, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE.ordinal());
                    mirrorMode = Math.min(mirrorMode, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.FRONT_HORIZONTAL_REAR_NONE.ordinal());
                    setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.values()[mirrorMode]);
                }
                if (fieldName.compareToIgnoreCase("enc_mirror") == 0) {
                    setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode.fromIndex(
                            BRTCExtraParamsParser.getInstance().getEncodeMirrorMode()
                        ));
                }
                if (fieldName.compareToIgnoreCase("codec_name") == 0) {
                    // Only logged; this field makes no codec change here.
                    LogUtil.i(
                            TAG, "Set video codec to "
                                    + BRTCExtraParamsParser.getInstance().getVideoCodecNameCode()
                                    + " by experimental call"
                    );
                }
                if (fieldName.compareToIgnoreCase("auto_set_smallstream_ratio") == 0) {
                    // Read by enableEncSmallVideoStream, so it applies from the next small-stream
                    // or big-stream encoder change.
                    autoSetSmallStreamRatio = BRTCExtraParamsParser.getInstance().isAutoSetSmallStreamRatio();
                }
                if (fieldName.compareToIgnoreCase("android_hardware_encode_blacklist") == 0) {
                    List<String> blacklist =
                            BRTCExtraParamsParser.getInstance().getVideoHardwareEncoderBlackList();
                    // Entries are appended to the hardware encoder factory's static exception
                    // list; nothing here removes them, and a repeated change appends them again.
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.addAll(blacklist);
                }
                if (fieldName.compareToIgnoreCase("android_hw_enc_except_manufactors") == 0) {
                    List<String> blacklist =
                            BRTCExtraParamsParser.getInstance().getVideoHwEncodeExceptionManufactors();
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MANUFACTORS.addAll(blacklist);
                }
                if (fieldName.compareToIgnoreCase("camera_enum_type") == 0) {
                    // Both values are used by createCameraCaptureWrapper and
                    // prepareCameraCaptureWrapper; an existing camera is reset with them on its
                    // next preview start.
                    cameraEnumType = BRTCExtraParamsParser.getInstance().getCameraType();
                    cameraToTexture = BRTCExtraParamsParser.getInstance().isCameraToTexture();
                }
                if (fieldName.compareToIgnoreCase("video_hw_decoder_limit") == 0) {
                    Size limit = BRTCExtraParamsParser.getInstance().getVideoHardwareDecoderSizeLimit();
                    // The core gets the hardware decoder's width and height limit from the parser.
                    BRTCCoreService.setVideoDecoderWHLimit(limit.width, limit.height);
                }
            } else if (blockName.compareToIgnoreCase("brtc.field.trials") == 0) {
                // Every trial in the parser's map is added again on any change in this block, key
                // and value joined with no separator; joinRoom later sends the whole collected
                // set.
                for (Map.Entry<String, String> entry : BRTCExtraParamsParser.getInstance().getFieldTrialsMap().entrySet()) {
                    LogUtil.i(TAG, "Add field trial: " + entry.getKey() + ", value: " + entry.getValue());
                    BRTCCoreService.addFieldTrials(entry.getKey() + entry.getValue());
                }
            }
        }
    }

    /**
     * Shorthand for errors raised by this layer, which are always forwarded to the app's onError.
     */
    private void reportPlatformError(int errorCode, String errorDescription) {
        reportError(errorCode, errorDescription, true);
    }

    /**
     * Copies a raw resource into the app's external files directory in 1 KB chunks, then sends the
     * file's absolute path to the core as audio_omlsa_file_path. A copy failure is only printed,
     * and the path is still sent.
     */
    public void extractAudioRawDataToFile(Context context, int rawID, String outputFileName) {
        InputStream in = null;
        OutputStream out = null;
        File file = new File(context.getExternalFilesDir(null), outputFileName);
        try {
            in = context.getResources().openRawResource(rawID);

            out = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int read = 0;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            while((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed in finally whether or not the copy failed; a close
                // failure is only printed.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Pass the audio raw file to SDK
        try {
            // Sent whether or not the copy worked; JSON or core errors here are printed and
            // swallowed.
            JSONObject experimentalObj = new JSONObject();
            JSONObject audioParamsObj = new JSONObject();

            audioParamsObj.put("audio_omlsa_file_path", file.getAbsolutePath());
            experimentalObj.put("brtc.audio.config", audioParamsObj);
            BRTCCoreService.callExperimentalAPI(experimentalObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reportError(int errorCode, String errorDescription, boolean notifyUseError) {
        super.reportError(errorCode, errorDescription, notifyUseError);
        LogUtil.e(TAG, errorCode + ", " + errorDescription);
        postTask(() -> {
            if (notifyUseError) {
                listenerProxy.onError(errorCode, errorDescription, null);
            }
        });
        addLogToDebugPanel(
                BRTCDef.BRTCLogLevel.BRTCLogLevelError,
                "SDK 遇到错误，错误码：" + errorCode + "，错误信息：" + errorDescription
        );
    }

    /**
     * Hooks the core's audio device callbacks for record state, record errors, track errors and
     * route changes. Record creation, silence changes, route changes, a record conflict (-1319)
     * and a record init error (-1302) reach the app; record start and runtime errors and all track
     * errors are only logged.
     */
    private void initAudioEventSink() {
        // These callbacks call the listener proxy directly on the thread that invokes them, unlike
        // the core events that are reposted with postTask.
        BRTCCoreService.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "AudioRecord device created");
                // onMicDidReady is sent once the AudioRecord device exists, before recording
                // starts.
                listenerProxy.onMicDidReady();
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "成功创建 AudioRecord");
            }

            @Override
            public void onWebRtcAudioRecordStart() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord start");
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音开始");
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord stop");
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音停止");
            }

            @Override
            public void onAudioRecordConflict(int conflictAudioSource) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord conflict, source type:" + conflictAudioSource);
                // A conflict is reported through reportPlatformError, so it always reaches the app
                // as -1319.
                reportPlatformError(-1319, "AudioRecord conflict when initialize AudioRecord with source " + conflictAudioSource);
            }

            @Override
            public void onAudioRecordSilenced() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT, "### Our application has been set to silenced by system");
                // The app gets true when recording is silenced by the system and false when that
                // is cancelled below.
                listenerProxy.onAudioRecordSilencedNotify(true);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音被系统静音了，接下来会无法采集到声音");
            }

            @Override
            public void onAudioRecordSilenceCancelled() {
                LogUtil.i(AUDIO_EVENT_SINK_TAG, "Our application's audio record silence has been cancelled");
                listenerProxy.onAudioRecordSilencedNotify(false);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音被系统取消静音，采集声音恢复");
            }
        });
        BRTCCoreService.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord init error: " + errorMessage);
                // Only init errors are reported to the app; the description of the error is
                // logged, not passed on.
                reportPlatformError(-1302, "Failed to create AudioRecord");
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord start error: " + errorCode  + ", " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord error: " + errorMessage);
            }
        });

        BRTCCoreService.setTrackErrorCallback(new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack init error: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack start error: " + errorCode  + ", " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack error: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackRun() {
                Log.v(AUDIO_EVENT_SINK_TAG, "AudioTrack run");
            }
        });

        // Route changes reach the app listener directly, before the log and panel lines.
        BRTCCoreService.setAudioRouteStateCallback(route -> {
            BRTCDef.BRTCAudioRoute audioRoute;
            // 按路由枚举的序号映射：0 有线耳机，1 听筒，5 蓝牙，其余为扬声器
            switch (route.ordinal()) {
                case 0:
                    audioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
                    break;
                case 1:
                    audioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
                    break;
                case 5:
                    audioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
                    break;
                default:
                    audioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
                    break;
            }
            listenerProxy.onAudioRouteChange(audioRoute);
            BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack route change to " + route) ;
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "音频路由切换到：" + audioRoute);
        });
    }

    /**
     * 初始化
     *
     * @return true，初始化成功；false，初始化失败
     */
    @Override
    public boolean init() {
        // Base setup runs first; the method then returns true whatever the later steps do.
        super.init();

        orientationEventListener = new DisplayOrientationDetector(context);
        // Display rotation changes reach the encoder only while G-sensor mode is not DISABLE; the
        // detector is enabled and disabled with the local preview.
        orientationEventListener.setListener(rotation -> {
            if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
                checkEncRotation(rotation);
            }
        });

        // The bundled raw audio file is copied out and its path handed to the core on every init.
        extractAudioRawDataToFile(context, R.raw.gvalue2, "Gvalue2.pcm");

        // AudioEvent sink
        initAudioEventSink();

        return true;
    }

    /**
     * Builds the join-time custom info JSON with the comments text, the platform, the current
     * network type and a build string; a JSON error yields an empty string instead.
     */
    private String getCustomInfoStrForJoinRoom() {
        JSONObject object = new JSONObject();
        try {
            object.put("comments", comments);
            object.put("platform", "Android");
            object.put("network", NetworkUtils.getNetworkType());
            object.put("version", "3.10.6-uni");
        } catch (JSONException e) {
            return "";
        }
        return object.toString();
    }

    /**
     * 进入房间
     */
    @Override
    public void joinRoom() {
        // Any role other than anchor joins as audience. The field trials collected so far by
        // extraParamsChanged go with the join request.
        BRTCCoreService.joinRoom(new BRTCCoreRoomParams.Builder()
                .withRoomId(roomConfig.roomId)
                .withAppId(roomConfig.appId)
                .withUserId(roomConfig.userId)
                .withRoleType(roomConfig.role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ? BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE)
                .withCustomInfo(getCustomInfoStrForJoinRoom())
                .withFieldTrial(BRTCCoreService.getAllFieldTrails())
                .build()
        );
    }

    /**
     * 离开房间
     */
    @Override
    public void leaveRoom() {
        // Teardown order: panel, music observers and the player listener are released and
        // statistics stopped first; remote views, preview, screen share and local audio are
        // stopped while their wrappers still exist; the core then exits; only afterwards are the
        // factory, view manager and wrapper fields discarded before the base class finishes.
        runTaskUntilFinished(() -> {
            LogUtil.i(TAG, "leaveRoom");
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "离开房间");

            // 停止悬浮窗显示
            if (sdkDebugPanel != null) {
                sdkDebugPanel.showDebugPanel(false, false);
            }

            // 停止音乐播放
            if (internalMusicPlayObserver != null) {
                internalMusicPlayObserver.releaseAllObservers();
            }

            // 释放媒体播放器监听
            if (mediaPlayerObserverWrapper != null) {
                mediaPlayerObserverWrapper.setExternalListener(null);
            }

            stopStatisticsReport();

            // 关闭所有流
            BRTCCoreService.stopAllRemoteView();

            // Undoes the audio-source toggle that the audio-source whitelist field may have turned
            // on.
            BRTCCoreService.setToggleAudioSource(false);
            // The public stop calls are used, so the API-request flags are cleared and a stopped
            // share does not restart the preview.
            stopLocalPreview();
            stopScreenCapture();
            stopLocalAudio();

            BRTCCoreService.exitRoom();

            if (videoCapturerFactory != null) {
                videoCapturerFactory.destroy();
            }
            if (videoViewManager != null) {
                videoViewManager.dispose();
            }
            if (orientationEventListener != null) {
                orientationEventListener.setListener(null);
                orientationEventListener = null;
            }
            // Dropping the wrappers makes the next preview or share build new ones.
            cameraCapturerWrapper = null;
            screenCaptureWrapper = null;
            cameraCapturerWrapper2 = null;

            super.leaveRoom();
        });
    }

    @Override
    public void destroy() {
        // Releases only the core registration; capture, views and statistics are released by
        // leaveRoom.
        BRTCCoreService.removeBRTCCoreCallbackListener(brtcCoreCallbackListener);
        brtcCoreCallbackListener = null;
    }

    /**
     * 设置用户角色。
     *
     * @param role 主播或观众。角色设置详情请参见 {@link org.jaltavia.sdk.BRTCDef.BRTCRoleType}
     */
    @Override
    public void switchRole(BRTCDef.BRTCRoleType role) {
        // Any role other than anchor is sent as audience.
        BRTCCoreService.switchRole(role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ? BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR :  BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE);
    }

    /**
     * 开启本地音频的采集和上行推流。
     * BRTC SDK 会分别对不同的音频质量的音频数据使用不同的采样率、声道数、编解码器等参数。一般来讲，音频质量越高，SDK 使用的音频参数设置就越高，伴随着的音频通话的流量消耗也就越大。
     *
     * @param quality 音频质量
     */
    @Override
    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开启本地音频，选取的音频质量：" + quality);
        LogUtil.i(TAG, "startLocalAudio with quality :" + quality);
        // Without microphone permission, -1317 is reported and nothing changes, so
        // isStartLocalAudio stays false.
        if (!BRTCUtils.hasMicPhonePermission(context)) {
            reportPlatformError(-1317, "No microphone permission");
            return;
        }
        // 先保存音频质量，供 muteLocalAudio 自动开启音频时使用
        audioQuality = quality;
        // The public and core quality enums are matched by ordinal, so their orders must stay
        // aligned.
        BRTCCoreService.startLocalAudio(BRTCCoreAudioQuality.values()[quality.ordinal()]);
        // The previous state is kept so fake audio-source playback is enabled only on the
        // false-to-true change; calling this twice enables it once.
        boolean audioStartStateBeforeCall = isStartLocalAudio;
        isStartLocalAudio = true;

        // Only Auto depends on isStartLocalAudio, so only Auto is re-applied; with audio now
        // running it selects the call volume.
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }

        if (!audioStartStateBeforeCall) {
            LogUtil.i(TAG, "Enable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(true);
        }
    }

    /**
     * 停止本地音频的采集和上行推流。
     */
    @Override
    public void stopLocalAudio() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地音频");
        LogUtil.i(TAG, "stopLocalAudio");
        BRTCCoreService.stopLocalAudio();
        boolean audioStartStateBeforeCall = isStartLocalAudio;
        isStartLocalAudio = false;

        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }

        // Mirrors startLocalAudio: fake playback is turned off only when audio had been started,
        // so repeated stops turn it off once.
        if (audioStartStateBeforeCall) {
            LogUtil.i(TAG, "Disable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(false);
        }
    }

    /**
     * 暂停/恢复本地音频流的上行推流。
     *
     * @param mute 是否屏蔽本地音频流数据的上行推流，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地音频 mute 状态: " + mute);
        // Unmuting before any start calls startLocalAudio with the last saved quality, or the
        // default if none was given; muting never starts audio.
        if (!mute && !isStartLocalAudio) {
            LogUtil.w(TAG, "Execute muteLocalAudio(false) before startLocalAudio, call startLocalAudio automatically with quality: " + audioQuality);
            startLocalAudio(audioQuality);
        }
        // The mute is sent to the core after any automatic start, so an unmute before a start
        // leaves audio running and unmuted.
        BRTCCoreService.muteLocalAudio(mute);
    }

    /**
     * 暂停/恢复本地视频流的上行推流。
     * 当指定屏蔽本地视频流上行推流后，房间里的其它成员会收到 {@link org.jaltavia.sdk.BRTCListener#onUserVideoAvailable(String,  boolean)} 回调。
     * 该接口只用于控制大流。
     *
     * @param mute 是否屏蔽本地视频流数据的上行推流，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteLocalVideo(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地视频 mute 状态: " + mute);
        // Only the BIG stream is muted; the SUB stream has its own calls below.
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.BIG, mute);
    }

    /**
     * 暂停/恢复本地辅流视频流的上行推流。
     * 当指定屏蔽本地辅流视频流上行推流后，房间里的其它成员会收到 {@link org.jaltavia.sdk.BRTCListener#onUserVideoAvailable(String,  boolean)} 回调。
     * 该接口只用于控制辅流。
     *
     * @param mute 是否屏蔽本地视频流数据的上行推流，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteLocalVideo2(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2: " + mute);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void muteLocalVideo2(String cameraId, boolean mute) {
        // The second camera is started with no view before the mute is applied, so the id check
        // against the main camera runs and the SUB stream is started even when muting.
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2 with id: " + cameraId + ", mute:" + mute);
        startLocalPreview2(cameraId, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    /**
     * 暂停/恢复订阅远端用户的音频。
     *
     * @param userId 指定的用户ID。
     * @param mute   是否屏蔽该用户的音频数据，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute remote(" + userId + ") audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远端用户 " + userId + " 的音频 mute 状态: " + mute);
        BRTCCoreService.muteRemoteAudio(userId, mute);
    }

    /**
     * 暂停/恢复订阅所有用户的音频流。
     *
     * @param mute 是否屏蔽所有用户的音频数据，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteAllRemoteAudio(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute all remote audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变所有远端用户音频 mute 状态: " + mute);
        BRTCCoreService.muteAllRemoteAudio(mute);
    }

    /**
     * 设置远端用户的音量大小。
     *
     * @param userId 指定的用户ID。
     * @param volume 音量大小。
     */
    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "set remote(" + userId + ") audio volume: " + volume);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置远端用户 " + userId + " 的音量： " + volume);
        BRTCCoreService.setRemoteAudioVolume(userId, volume);
    }

    /**
     * 设置视频编码器的编码参数。
     * 该设置决定了远端用户看到的画面质量。
     *
     * @param param 视频编码参数相关设置，详情请参考 {@link org.jaltavia.sdk.model.input.BRTCSendVideoConfig}。
     */
    @Override
    public void setVideoEncoderParam(BRTCSendVideoConfig param) {
        // configEquals lets identical settings return without restarting the camera or touching
        // the encoder.
        if (this.cameraSendVideoConfig.configEquals(param)) {
            Log.d(TAG, "setVideoEncoderParam: config is same, ignore");
            return;
        }
        LogUtil.i(TAG, "setVideoEncoderParam: " + param.toString());
        cameraSendVideoConfig = param;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置视频编码参数: " + param.toString());
        // A running camera is restarted so capture uses the new size and frame rate before the
        // encoder is updated; a stopped one stays stopped.
        if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
            cameraCapturerWrapper.stopCapture();
            cameraCapturerWrapper.startCapture(param.resolution.width, param.resolution.height, param.frameRate);
        }
        // H264 maps to the core's H264; every other codec value is sent as VP8.
        BRTCCoreService.setVideoEncoderParam(
                new BRTCCoreVideoEncParam.Builder()
                        .codecType(param.codec == BRTCSendVideoConfig.VideoCodec.H264
                                ? BRTCCoreVideoEncParam.BRTCCoreCodecType.H264
                                : BRTCCoreVideoEncParam.BRTCCoreCodecType.VP8)
                        .videoWidth(param.resolution.width)
                        .videoHeight(param.resolution.height)
                        .videoFps(param.frameRate)
                        .videoBitrate(param.bitrate)
                        .orientationMode(TypeConverter.toBRTCCoreOrientationMode(param.orientationMode))
                        .build()
        );
        // Re-applies the small stream with its stored settings so ratio matching, when on, follows
        // the new big-stream resolution.
        enableEncSmallVideoStream(enableSmallStream, smallSendVideoConfig);
    }

    @Override
    public void setVideoEncoderParam2(BRTCSendVideoConfig param2) {
        // An equal config returns early. The new config is stored before the renderer lookup, so
        // with no SUB renderer it is kept but nothing restarts until startLocalPreview2 uses it.
        if (cameraSendVideoConfig2.configEquals(param2)) {
            Log.d(TAG, "setVideoEncoderParam2: config is same, ignore");
            return;
        }
        LogUtil.i(TAG, "setVideoEncoderParam2: " + param2.toString());
        cameraSendVideoConfig2 = param2;
        // The local user's SUB renderer, made by startLocalPreview2 or a screen share, must exist
        // before the SUB stream can be restarted.
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "setVideoEncoderParam2: brtcVideoRenderer is null");
            return;
        }
        // 重启 Screen Capture
        BRTCCoreService.stopScreenCapture();
        // The second camera restarts with the new size and rate before the SUB stream is started
        // again with them.
        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
            cameraCapturerWrapper2.startCapture(param2.resolution.width, param2.resolution.height, param2.frameRate);
        }
        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(param2.orientationMode))
                .build();
        // The second camera wrapper must exist here, since its source pointer is read without a
        // null check.
        BRTCCoreService.startScreenCapture(
                BRTCCoreVideoStreamType.SUB,
                param,
                cameraCapturerWrapper2.getNativeVideoSourcePointer(),
                brtcVideoRenderer.getNativeSinkPointer()
        );
    }

    /**
     * The id is stored at once so later wrapper setup uses it, while the switch on an existing
     * wrapper is posted with postTask; with no wrapper only the stored id changes.
     */
    @Override
    public void switchMultipleCamera(String cameraId) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，摄像头 ID：" + cameraId);
        LogUtil.i(TAG, "switchMultipleCamera: cameraId: " + cameraId);
        preferredCameraId = cameraId;
        postTask(() -> {
            if (cameraCapturerWrapper != null) {
                cameraCapturerWrapper.setPreferredCameraId(cameraId);
                cameraCapturerWrapper.switchCameraWithId(cameraId);
            }
        });
    }

    /**
     * 启动摄像头采集并显示本地预览。
     *
     * @param preferredCamera 指定使用的摄像头 ID。
     * @param view 用于承载视频画面的控件，详见 {@link org.jaltavia.sdk.BRTCVideoView}。
     */
    @Override
    public void startLocalPreview(String preferredCamera, BRTCVideoView view) {
        LogUtil.i(TAG, "startLocalPreview with preferred camera id: " + preferredCamera);
        // Compared before the field is overwritten; a change also triggers switchMultipleCamera
        // after the preview starts. preferredCamera must be non-null, since compareToIgnoreCase is
        // called with it.
        boolean possibleCameraIdChanged = preferredCameraId.compareToIgnoreCase(preferredCamera) != 0;
        preferredCameraId = preferredCamera;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(view, null);
        if (possibleCameraIdChanged) {
            switchMultipleCamera(preferredCamera);
        }
    }

    /**
     * 启动摄像头采集并显示本地预览。
     * 该函数会启动默认摄像头的数据采集，并将视频画面渲染到传入的 {@link android.view.SurfaceView} 参数中。
     *
     * @param view            用于承载视频画面的自定义控件。
     */
    @Override
    public void startLocalPreview(SurfaceView view) {
        // An empty id stores no camera preference for the next wrapper setup.
        preferredCameraId = "";
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(null, view);
    }

    /**
     * 开启本地视频的预览画面。
     * 该函数会打开前/后置摄像头进行采集，并将视频画面渲染到传入的控件中。
     *
     * @param frontCamera 是否用前置摄像头
     * @param view        用于承载视频画面的控件
     */
    @Override
    public void startLocalPreview(boolean frontCamera, BRTCVideoView view) {
        preferredCameraId = "";
        // Facing is stored before the internal start so prepareCameraCaptureWrapper applies it to
        // the wrapper.
        isFrontFacing = frontCamera;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(view, null);
    }

    @Override
    public void startLocalPreview2(String preferredCamera2, BRTCVideoView view) {
        LogUtil.i(TAG, "startLocalPreview2 with camera id: " + preferredCamera2);
        // 确保在 startLocalPreview 时指定了不同的 Camera ID
        if (cameraCapturerWrapper != null) {
            String openedCameraId = cameraCapturerWrapper.getCurrentSelectCameraName();
            // Only an exact, case-sensitive match with the open main camera is rejected, with
            // -1316; an empty open id never blocks.
            if (!TextUtils.isEmpty(openedCameraId) && openedCameraId.equals(preferredCamera2)) {
                LogUtil.w(TAG, "[" + preferredCamera2 + "] has been opened with startLocalPreview(), set another one please");
                reportError(-1316, "[" + preferredCamera2 + "] has been opened", true);
                return;
            }
        }
        preferredCameraId2 = preferredCamera2;
        // A failed wrapper creation has already reported -2006 through the factory callback, so
        // this branch only logs.
        if (!prepareCameraCaptureWrapper2()) {
            LogUtil.e(TAG, "Fatal error when prepare camera capture wrapper #2");
            return ;
        }
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
        // The view is attached as the local user's SUB renderer, the same type a screen share
        // uses.
        videoViewManager.addVideoRendererWithBrtcVideoView(view, roomConfig.userId, true, false, renderType, null);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return ;
        }
        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height));
            }
        }, (BRTCAdaptCanvas) view));
        // Encoder settings come from the stored cameraSendVideoConfig2, a default
        // BRTCSendVideoConfig until setVideoEncoderParam2 replaces it.
        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(cameraSendVideoConfig2.orientationMode))
                .build();
        // Capture, rendering and the core SUB stream start in that order, matching the main
        // preview path.
        cameraCapturerWrapper2.startCapture(cameraSendVideoConfig2.resolution.width, cameraSendVideoConfig2.resolution.height, cameraSendVideoConfig2.frameRate);
        LogUtil.d(TAG, "startLocalPreview2: VideoSource = " + cameraCapturerWrapper2.getNativeVideoSourcePointer() + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        brtcVideoRenderer.startRender();
        // The second camera is sent as the SUB stream through the same core entry point screen
        // sharing uses.
        BRTCCoreService.startScreenCapture(BRTCCoreVideoStreamType.SUB, param, cameraCapturerWrapper2.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Makes the main wrapper only if none exists, with facing, optional enumerator settings and
     * the preferred id; factory errors report -2006. Listeners are attached again on every call,
     * so the current frame listener, possibly null, replaces what the wrapper had.
     */
    private boolean createCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.cameraFacing = isFrontFacing
                        ? BRTCCameraCaptureWrapper.CameraFacing.FRONT
                        : BRTCCameraCaptureWrapper.CameraFacing.BACK;
            // Enumerator type and texture output are set only when an enum type was configured;
            // otherwise the config's own defaults apply.
            if (!TextUtils.isEmpty(cameraEnumType)) {
                config.cameraEnumType = cameraEnumType;
                config.cameraToTexture = cameraToTexture;
            }
            config.preferredCameraId = preferredCameraId;
            cameraCapturerWrapper = (BRTCCameraCaptureWrapper) videoCapturerFactory.createVideoCapturer(BRTCVideoCapturerFactory.VideoCaptureType.CAMERA, config, new BRTCVideoCapturerFactory.ErrorCallback() {
                @Override
                public void onError(String message) {
                    reportPlatformError(-2006, message);
                }
            });
            if (cameraCapturerWrapper == null) {
                LogUtil.e(TAG, "Failed to create CameraCapturerWrapper");
                return false;
            }
        }
        cameraCapturerWrapper.setCameraCapturerEventListener(cameraCapturerEventListener);
        cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        return cameraCapturerWrapper != null;
    }

    /**
     * A new wrapper gets the preferred id and the second listener; an existing one is reset only
     * when setPreferredCameraId reports that the id changed.
     */
    private boolean prepareCameraCaptureWrapper2() {
        if (cameraCapturerWrapper2 == null) {
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.preferredCameraId = preferredCameraId2;
            cameraCapturerWrapper2 = (BRTCCameraCaptureWrapper) videoCapturerFactory.createVideoCapturer(BRTCVideoCapturerFactory.VideoCaptureType.CAMERA, config, new BRTCVideoCapturerFactory.ErrorCallback() {
                @Override
                public void onError(String message) {
                    reportPlatformError(-2006, message);
                }
            });
            if (cameraCapturerWrapper2 == null) {
                LogUtil.e(TAG, "Failed to create CameraCapturerWrapper2");
                return false;
            }
            cameraCapturerWrapper2.setCameraCapturerEventListener(cameraCapturerEventListener2);
        } else if (cameraCapturerWrapper2.setPreferredCameraId(preferredCameraId2)) {
            cameraCapturerWrapper2.resetCameraCapture();
        }
        return cameraCapturerWrapper2 != null;
    }

    /**
     * Makes sure the main wrapper exists and applies settings in a fixed order: enumerator,
     * preferred id, facing, then the fake-camera check. Once one step reports a change, the later
     * setters are not called in this pass, and the capture is reset once.
     */
    private boolean prepareCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            if (!createCameraCaptureWrapper()) {
                return false;
            }
        }
        // 任一采集参数发生变化时需要重置采集
        boolean needResetCamera = false;
        if (cameraEnumType != null && !cameraEnumType.isEmpty()) {
            // setCameraEnumerator returns whether the enumerator or texture setting actually
            // changed.
            needResetCamera = cameraCapturerWrapper.setCameraEnumerator(cameraEnumType, cameraToTexture);
        }
        if (!needResetCamera) {
            needResetCamera = cameraCapturerWrapper.setPreferredCameraId(preferredCameraId);
        }
        if (!needResetCamera) {
            needResetCamera = cameraCapturerWrapper.setCameraFacing(
                    isFrontFacing
                            ? BRTCCameraCaptureWrapper.CameraFacing.FRONT
                            : BRTCCameraCaptureWrapper.CameraFacing.BACK);
        }
        // A fake camera, made while permission was missing, is replaced by a real one once
        // permission is granted.
        if (!needResetCamera) {
            needResetCamera = cameraCapturerWrapper.isCameraFake();
        }
        if (needResetCamera) {
            LogUtil.w(TAG, "Camera capture parameter changed, reset camera capture");
            cameraCapturerWrapper.resetCameraCapture();
        }
        return cameraCapturerWrapper != null;
    }

    /**
     * Shared by the public preview calls and stopScreenCaptureInternal. Order: refuse while custom
     * capture is on, enable orientation, stop a BIG screen share, prepare the wrapper, attach a
     * renderer, then start capture and rendering before handing the source and sink pointers to
     * the core.
     */
    private void startLocalPreviewInternal(BRTCVideoView view, SurfaceView surfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开启本地预览，是否前置：" + isFrontFacing);
        // Custom video capture owns the stream, so no camera opens while it is on; flags set by
        // the public caller stay set.
        if (isCustomVideoCaptureEnabled) {
            LogUtil.w(TAG, "Not allowed to call startLocalPreview when custom video capture is enabled");
            return;
        }
        if (videoCapturerFactory == null) {
            LogUtil.e(TAG, "startLocalPreview: videoCapturerFactory is null");
            return;
        }
        // GSensor
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
        // 在 REPLACE 模式下，如果录屏还在，需关闭录屏
        if (screenCaptureWrapper != null
                && screenCaptureWrapper.isCaptureStarted()
                && screenCaptureWrapper.isEnabled()
                && screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i(TAG, "Stop screen capture before starting local preview on REPLACE mode");
            // The internal stop keeps apiCallStartScreenCapture set, so the share is recorded as
            // requested even though it was replaced.
            stopScreenCaptureInternal();
        }
        // A failed wrapper setup stops here before any renderer is attached.
        if (!prepareCameraCaptureWrapper()) {
            LogUtil.e(TAG, "Fatal error when prepare camera capture wrapper");
            return ;
        }

        // Views are held weakly so this adapter does not keep them alive; they are read back only
        // to restart after a BIG share.
        if (view != null) {
            localPreviewVideoView = new WeakReference<>(view);
        }
        if (surfaceView != null) {
            localPreviewSurfaceView = new WeakReference<>(surfaceView);
        }
        // When both are given the SurfaceView wins; otherwise the BrtcVideoView branch runs, even
        // with a null view.
        if (surfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(surfaceView, roomConfig.userId, true, BRTCVideoViewManager.VideoRenderType.BIG, null);
        } else {
            videoViewManager.addVideoRendererWithBrtcVideoView(view, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.BIG, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return ;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height));
            }
        }, (BRTCAdaptCanvas) view));
        // Capture starts at the main encoder size and frame rate, so capture and encoding begin
        // matched.
        cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height, cameraSendVideoConfig.frameRate);
        LogUtil.d(TAG, "startLocalPreview: VideoSource = "
                + cameraCapturerWrapper.getNativeVideoSourcePointer()
                + ", VideoSink = "
                + brtcVideoRenderer.getNativeSinkPointer());
        brtcVideoRenderer.startRender();
        // Marks the core preview as started so sendCustomVideoData won't start it again with zero
        // pointers.
        isStartPreviewCalledWhenSendCustomVideoData = true;
        BRTCCoreService.startLocalPreview(
                cameraCapturerWrapper.getNativeVideoSourcePointer(),
                brtcVideoRenderer.getNativeSinkPointer()
        );
    }

    /**
     * 停止摄像头采集并结束本地预览。
     */
    private void stopLocalPreviewInternal() {
        // Stops the orientation detector, camera capture, the saved view's rendering, the core
        // preview and the BIG renderer, then removes that renderer; the wrapper is kept for reuse.
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地预览");
        // GSensor
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
        }
        if(localPreviewVideoView != null && localPreviewVideoView.get() != null) {
            localPreviewVideoView.get().stopRender();
        }
        BRTCCoreService.stopLocalPreview();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (apiCallStartScreenCapture) {
            BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;
        }
    }

    @Override
    public void stopLocalPreview() {
        // Clearing apiCallStartCameraCapture keeps a later end of a BIG screen share from
        // restarting this preview.
        apiCallStartCameraCapture = false;
        isStartPreviewCalledWhenSendCustomVideoData = false;
        stopLocalPreviewInternal();
    }

    @Override
    public void stopLocalPreview2() {
        // Stops the second camera, the core SUB capture and the SUB renderer, then mutes the SUB
        // stream; the core call is the same one screen sharing uses.
        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
        }
        BRTCCoreService.stopScreenCapture();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
    }

    @Override
    public void addLocalPreview(BRTCVideoView view) {
        // Extra views attach to the existing BIG renderer, and the returned count is its total of
        // views; without a started preview nothing is attached.
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                roomConfig.userId,
                BRTCVideoViewManager.VideoRenderType.BIG,
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addLocalPreview, current view count: " + count);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer, do you forget to call startLocalPreview?");
        }
    }

    @Override
    public void addLocalPreview2(BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                roomConfig.userId,
                BRTCVideoViewManager.VideoRenderType.SUB,
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addLocalPreview2, current view count: " + count);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer #2, do you forget to call startLocalPreview2 or muteLocalVideo2?");
        }
    }

    @Override
    public void removeLocalPreview(BRTCVideoView view) {
        // The view stops rendering even when no renderer is found.
        view.stopRender();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                roomConfig.userId,
                BRTCVideoViewManager.VideoRenderType.BIG,
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeLocalPreview, current view count: " + count);
        }
    }

    @Override
    public void removeLocalPreview2(BRTCVideoView view) {
        // The view stops rendering even when no SUB renderer is found.
        view.stopRender();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                roomConfig.userId,
                BRTCVideoViewManager.VideoRenderType.SUB,
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeLocalPreview2, current view count: " + count);
        }
    }

    @Override
    public void startRemoteView(String userId, int streamType, SurfaceView view) {
        startRemoteViewInternal(userId, streamType, null, view);
    }

    /**
     * 订阅远端用户的视频画面。
     *
     * @param userId     指定要订阅 userId 的视频画面。
     * @param streamType 指定要订阅的视频流类型，视频的大画面或者辅流画面。
     * @param view       用于承载视频画面的控件。
     */
    @Override
    public void startRemoteView(String userId, int streamType, BRTCVideoView view) {
        startRemoteViewInternal(userId, streamType, view, null);
    }

    /**
     * A BrtcVideoView is preferred over a SurfaceView; with both null, an existing renderer for
     * that user and type is reused if there is one. The renderer is started before its sink
     * pointer is handed to the core.
     */
    private void startRemoteViewInternal(String userId, int streamType, BRTCVideoView view, SurfaceView surfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "请求显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        // streamType is the app's integer type; it is converted once for the view manager and
        // again for the core below.
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType);
        if (view != null) {
            videoViewManager.addVideoRendererWithBrtcVideoView(view, userId, false, true, renderType, null);
        } else if (surfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(surfaceView, userId, false, renderType, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startRemoteView: Failed to get BRTCVideoRenderer with streamType(" + streamType +")");
            return ;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(userId, streamType, width, height));
            }
        }, (BRTCAdaptCanvas) view));
        brtcVideoRenderer.startRender();
        Log.d(TAG, "startRemoteView: " + userId + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        BRTCCoreService.startRemoteView(
                userId,
                BRTCCoreVideoStreamType.getTypeByIndex(streamType),
                brtcVideoRenderer.getNativeSinkPointer()
        );
    }

    /**
     * Swaps the view on an existing renderer without touching the core subscription and re-arms
     * the first-frame callback for the new view; with no renderer it does nothing.
     */
    @Override
    public void updateRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType),
                null
        );
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.updateVideoView(view);
            brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
                @Override
                public void onFrameSize(int width, int height) {
                    postTask(() -> listenerProxy.onFirstVideoFrame(userId, streamType, width, height));
                }
            }, (BRTCAdaptCanvas) view));
        }
    }

    /**
     * 停止订阅远端用户的视频画面。
     *
     * @param userId     要停止订阅 userId 的视频画面
     * @param streamType 指定要停止订阅的视频流类型，视频的大画面或者辅流画面
     */
    @Override
    public void stopRemoteView(String userId, int streamType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        super.stopRemoteView(userId, streamType);
        // The core unsubscribes before the renderer is stopped and removed.
        BRTCCoreService.stopRemoteView(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null
        );
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
    }

    @Override
    public void addRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType),
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addRemoteView, current view count for " + userId + ": " + count);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer, do you forget to call startRemoteView?");
        }
    }

    @Override
    public void removeRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType),
                null
        );
        if (brtcVideoRenderer != null) {
            int count = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeRemoteView, current view count for " + userId + ": " + count);
        }
    }

    /**
     * 设置本地摄像头预览画面的镜像模式。
     *
     * @param mode {@link org.jaltavia.sdk.adapter.BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE}
     */
    @Override
    public void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mode) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置本地视频镜像模式：" + mode);
        // Mirroring is applied to the local user's renderers by the view manager, not to the
        // encoded stream.
        videoViewManager.setLocalViewMirror(roomConfig.userId, mode);
    }

    /**
     * 设置本地视频的渲染参数，包括画面的旋转角度、填充方式、镜像模式。
     *
     * @param params 渲染参数，详见 {@link org.jaltavia.sdk.BRTCDef.BRTCRenderParams}。
     */
    @Override
    public void setLocalRenderParams(BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setLocalRenderParams(roomConfig.userId, params);
        }
    }

    /**
     * 设置远端视频的渲染参数，包括画面的旋转角度、填充方式、镜像模式。
     *
     * @param userId     指定 userId 的视频渲染参数。
     * @param streamType 视频流类型，即摄像头的大画面或屏幕分享的辅流画面。
     * @param params     渲染参数，详见 {@link org.jaltavia.sdk.BRTCDef.BRTCRenderParams}。
     */
    @Override
    public void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setRemoteRenderParams(userId, streamType, params);
        }
    }

    /**
     * 暂停/恢复订阅远端视频流。
     *
     * @param userId     要暂停/恢复订阅的视频流的远端用户 ID。
     * @param streamType 暂停/恢复订阅的视频流类型，即摄像头的大画面或屏幕分享的辅流画面。
     * @param mute       是否屏蔽视频流，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远程视频流 mute 状态: " + userId + ", streamType: " + streamType + ", mute: " + mute);
        LogUtil.i(TAG, "muteRemoteVideoStream(" + userId + ", " + streamType + "): " + mute);
        BRTCCoreService.muteRemoteVideo(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType), mute);
    }

    /**
     * 暂停/恢复订阅所有的远端视频流。
     *
     * @param mute 是否屏蔽视频流，true：屏蔽；false：开启（默认值）。
     */
    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        LogUtil.i(TAG, "muteAllRemoteVideoStreams: " + mute);
        BRTCCoreService.muteAllRemoteVideo(mute);
    }

    /**
     * 设置小流视频编码参数并开启/关闭小画面编码。
     * 小流是指分辨率、码率更低的备份视频流。当网络环境不佳或接收端的窗口较小不需要太高清的画面时，只收看小流。
     * 在调用 {@link #setVideoEncoderParam} 设置大流的视频参数后，可以调用该方法设置大流对应小流的视频流参数。
     *
     * @param enable     是否开启小流。默认不开启。
     * @param smallParam 小流视频帧的编码参数。
     * @return 0：成功；-1：无效参数。
     */
    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallParam) {
        // A null config returns -1 and changes nothing.
        if (smallParam == null) {
            return -1;
        }
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变小流编码状态，是否启用小流：" + enable + "，小流编码参数：" + smallParam);
        LogUtil.i(TAG, "enableEncSmallVideoStream: " + enable + ", " + smallParam);
        // The caller's object is stored by reference, so the ratio change below also rewrites its
        // resolution.
        smallSendVideoConfig = smallParam;
        // With auto ratio on, the small resolution is reshaped by matchSizeRatio against the big
        // stream's resolution before being sent.
        if (this.autoSetSmallStreamRatio) {
            Size result =
                    BRTCUtility.matchSizeRatio(
                            new Size(
                                    cameraSendVideoConfig.resolution.width,
                                    cameraSendVideoConfig.resolution.height
                            ),
                            new Size(
                                    smallSendVideoConfig.resolution.width,
                                    smallSendVideoConfig.resolution.height
                            )
                    );
            LogUtil.i(TAG, "Update small video resolution from "
                    + smallParam.resolution
                    + " to "
                    + result);
            smallSendVideoConfig.resolution.width = result.width;
            smallSendVideoConfig.resolution.height = result.height;
        }
        BRTCCoreService.enableSmallVideoStream(
                enable,
                new BRTCCoreVideoEncParam.Builder()
                        .videoWidth(smallSendVideoConfig.resolution.width)
                        .videoHeight(smallSendVideoConfig.resolution.height)
                        .videoBitrate(smallSendVideoConfig.bitrate)
                        .videoFps(smallSendVideoConfig.frameRate)
                        .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(smallSendVideoConfig.codec.ordinal()))
                        .orientationMode(TypeConverter.toBRTCCoreOrientationMode(smallParam.orientationMode))
                        .build()
        );
        // Stored after the core call so setVideoEncoderParam can re-apply the same state later.
        enableSmallStream = enable;
        return 0;
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        LogUtil.i(TAG, "setDefaultStreamRecvMode: " + autoRecvAudio + ", " + autoRecvVideo);
        BRTCCoreService.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
        addLogToDebugPanel(
                BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置默认流接收模式，是否自动接收音频：" + autoRecvAudio + "，是否自动接收视频：" + autoRecvVideo
        );
    }

    /**
     * 切换订阅的视频流类型。
     * 在 {@link #enableEncSmallVideoStream} 函数开启小流的情况下，同一路画面会有大画面和小画面两个版本，该函数即用于切换观看大小流对应的画面。
     *
     * @param userId     要切换视频流的用户 ID。
     * @param streamType 要切换的视频流类型。
     * @return 0
     */
    @Override
    public int setRemoteVideoStreamType(String userId, int streamType) {
        LogUtil.i(TAG, "setRemoteVideoStreamType: " + userId + ", " + streamType);
        // Always returns 0; the core call's outcome is not checked.
        BRTCCoreService.setRemoteVideoStreamType(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置远端用户视频流类型，用户ID：" + userId + "，流类型：" + streamType);
        return 0;
    }

    /**
     * 是否对编码画面开启镜像
     */
    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置是否进行编码镜像: " + mirror);
        BRTCCoreService.setVideoEncoderMirror(mirror);
    }

    @Override
    public void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mode) {
        // 垂直镜像 = 水平镜像 + 旋转 180 度；水平垂直镜像 = 旋转 180 度
        boolean mirrorState = false;
        BRTCDef.BRTCVideoRotation rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        // NONE and any mode not listed keep mirroring off and rotation at 0. Since
        // setVideoEncoderRotation is used, any mode change here also turns G-sensor mode off.
        switch (mode) {
            case HORIZONTAL: {
                mirrorState = true;
            } break;
            case VERTICAL: {
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
                mirrorState = true;
            } break;
            case HORIZONTAL_VERTICAL:{
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
            } break;
        }
        setVideoEncoderMirror(mirrorState);
        setVideoEncoderRotation(rotation);
    }

    /**
     * 设置视频采集的画面方向
     */
    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置编码旋转角度: " + rotation);
        // A fixed rotation and G-sensor rotation conflict, so an explicit rotation turns G-sensor
        // mode off; later display rotations then leave the encoder alone.
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            LogUtil.w(TAG, "setVideoEncoderRotation will disable current GSensorMode: " + gravitySensorMode);
            gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        }
        // Public and core rotation enums are matched by ordinal.
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[rotation.ordinal()]);
    }

    @Override
    public void setVideoMuteImage(Bitmap image, int fps) {
        // Copies the bitmap's raw pixels, in its own config, into a heap buffer sized by
        // getByteCount and passes the array with the size and frame rate; a null image makes no
        // call.
        if (image != null) {
            ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
            image.copyPixelsToBuffer(buffer);
            BRTCCoreService.setVideoMuteImage(buffer.array(), image.getWidth(), image.getHeight(), fps);
        }
    }

    /**
     * 设置网络流控的相关参数。
     * 该设置决定了 {@link BRTCDef.BRTCVideoQosPreference} 首选项是“流畅”还是“清晰”。
     *
     * @param qosParam 网络流控相关参数，详情请参考 {@link BRTCDef.BRTCNetworkQosParam}
     */
    @Override
    public void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam qosParam) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置网络优化参数: " + qosParam.toString());
        // Any preference other than Smooth is sent as CLEAR.
        BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference preference = qosParam.getPreference() == BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceSmooth
                ? BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.SMOOTH
                : BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.CLEAR;
        BRTCCoreService.setNetworkQosParam(new BRTCCoreNetworkQosParam(preference, BRTCCoreVideoStreamType.getTypeByIndex(qosParam.getStreamType())));
    }

    /**
     * 截取视频的快照
     */
    @Override
    public void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType type, BRTCListener.BRTCSnapShotListener listener) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(
                userId,
                type,
                null
        );
        // With no renderer for that user and type, the listener is never called.
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.snapShot(listener);
        }
    }

    /**
     * 获取当前音频路由
     */
    @Override
    public BRTCDef.BRTCAudioRoute getCurrentAudioRoute() {
        // SPEAKERPHONE and any core route not listed are reported as speakerphone.
        AudioRoutingController.AudioRoute route = BRTCCoreService.getCurrentAudioRoute();
        BRTCDef.BRTCAudioRoute currentAudioRoute;

        switch (route) {
            case HEADSET: {
                currentAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
            }break;
            case EARPIECE: {
                currentAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
            }break;
            case HEADSET_BLUETOOTH: {
                currentAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
            }break;
            case SPEAKERPHONE:
            default:
                currentAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
        }

        return currentAudioRoute;
    }

    /**
     * 启用音量大小提示。
     * 开启后会在 {@link BRTCListener#onUserVoiceVolume(ArrayList, int)} 中获取到 SDK 对音量大小值的评估。
     *
     * @param interval 回调的触发间隔，单位为ms，最小间隔为100ms；小于等于0时关闭音量评估。
     */
    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // The interval is raised to at least 100 ms while the enable flag comes from the original
        // value: 50 gives 100 ms enabled; 0 or -1 gives 100 ms disabled.
        BRTCCoreService.enableAudioVolumeEvaluation(Math.max(100, interval), interval > 0);
    }

    /**
     * 获取音频采集信号音量值
     */
    @Override
    public int getAudioCaptureVolume() {
        return BRTCCoreService.getAudioCaptureVolume();
    }

    /**
     * 设置音频采集信号音量值
     * 设置后可以通过 {@link #getAudioCaptureVolume} 获取。
     */
    @Override
    public void setAudioCaptureVolume(int volume) {
        LogUtil.i(TAG, "setAudioCaptureVolume: " + volume);
        BRTCCoreService.setAudioCaptureVolume(volume);
    }

    /**
     * 获取音频播放混音音量值，SDK 播放的所有远端用户混音后的音量。
     */
    @Override
    public int getAudioPlayoutVolume() {
        return BRTCCoreService.getAudioPlayoutVolume();
    }

    /**
     * 设置音频播放的混音音量值。
     * 设置后可以通过 {@link #getAudioPlayoutVolume} 获取。
     *
     * @param volume 播放的混音音量值
     */
    @Override
    public void setAudioPlayoutVolume(int volume) {
        LogUtil.i(TAG, "setAudioPlayoutVolume: " + volume);
        BRTCCoreService.setAudioPlayoutVolume(volume);
    }

    /**
     * 设置 log 输出时的本地文件路径。
     *
     * @param dirPath 目录路径
     */
    @Override
    public void setLogPath(String dirPath) {
        LogUtil.setLogDirPath(dirPath);
    }

    /**
     * 切换摄像头。
     * 在前后置摄像头之间切换。
     *
     * @param front 仅用于记录日志
     * @return 0
     */
    @Override
    public int switchCamera(boolean front) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，是否前置：" + front);
        if(cameraCapturerWrapper != null) {
            cameraCapturerWrapper.switchCamera();
        }
        return 0;
    }

    @Override
    public boolean isFrontCamera() {
        // The wrapper is asked when one exists; otherwise the cached facing is returned.
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.getCameraFacing() == BRTCCameraCaptureWrapper.CameraFacing.FRONT;
        }
        return isFrontFacing;
    }

    /**
     * 获取当前相机所支持的最大缩放比例。
     * <p>
     * 你可以通过此方法获得当前相机支持的最大的缩放比例，然后调用 {@link #setCameraZoomRatio(float)} 方法以设置合适的缩放比例。
     * 返回负数，表示不支持。
     *
     */
    @Override
    public Float getCameraZoomMaxRatio() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.getCameraZoomMaxRatio();
        }
        // -1.0 means there is no camera wrapper yet.
        return -1.0f;
    }

    /**
     * 设置当前相机的焦距。
     * <p>
     * 你可以通过此方法调节当前相机的焦距。取值范围为 1~{@link #getCameraZoomMaxRatio()}。
     *
     * @param ratio 焦距，取值范围为 1~{@link #getCameraZoomMaxRatio()}。
     * @return 始终返回 -1
     */
    @Override
    public int setCameraZoomRatio(float ratio) {
        if (cameraCapturerWrapper != null) {
            // The ratio is truncated to an int, so 2.7 becomes 2 and values below 1 become 0.
            cameraCapturerWrapper.setZoom((int)ratio);
        }
        return -1;
    }

    /**
     * 开启/关闭自动聚焦功能
     *
     * @param enabled true: 开启自动聚焦功能；false：关闭自动聚焦功能
     * @return 摄像头采集器的返回值；未创建摄像头采集器时返回 0
     */
    @Override
    public int enableCameraAutoFocus(boolean enabled) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableCameraAutoFocus(enabled);
        }
        return 0;
    }

    @Override
    public boolean isAutoFocusEnabled() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.isCameraAutoFocusEnable();
        }
        return false;
    }

    /**
     * 手动设置摄像头焦点。
     * 你可以通过此方法设置摄像头焦点到某个位置。
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return 摄像头采集器的返回值；未创建摄像头采集器时返回 0
     */
    @Override
    public int setCameraFocusPosition(int x, int y) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.setFocusPosition(x, y);
        }
        return 0;
    }

    /**
     * 强制摄像头旋转方向
     *
     * @param orientation see also {@link android.content.pm.ActivityInfo}
     */
    @Override
    public void setForceOrientation(int orientation) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setForceOrientation(orientation);
        }
    }

    /**
     * 当前摄像头硬件是否支持缩放
     */
    @Override
    public boolean isCameraZoomSupported() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.isCameraZoomSupported();
        }
        return false;
    }

    /**
     * 当前摄像头硬件是否支持开启闪光灯
     */
    @Override
    public boolean isCameraTorchSupported() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.isCameraTorchSupported();
        }
        return false;
    }

    /**
     * 打开或关闭闪光灯。
     * <p>
     * 你可以通过此方法打开或关闭闪光灯。
     *
     * @param enabled true: 开启闪光灯；false: 关闭闪光灯
     * @return true: 成功；false：失败。
     */
    @Override
    public boolean enableCameraTorch(boolean enabled) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableTorch(enabled);
        }
        return false;
    }

    /**
     * 启动屏幕分享。
     * 该函数可以启动屏幕分享的数据采集，编码后发送的同时，还能将视频帧数据渲染到本地预览控件上。
     *
     * @param streamType "屏幕分享"使用的流类型。
     * @param view
     *                   本地预览（屏幕分享）的承载控件。
     * @param videoEncParam
     *                   屏幕分享的视频编码参数，详情参考 {@link org.jaltavia.sdk.model.input.BRTCSendVideoConfig}。
     * @param config     屏幕分享配置，可设置悬浮窗。
     */
    @Override
    public void startScreenCapture(int streamType, BRTCVideoView view, BRTCSendVideoConfig videoEncParam, BRTCScreenShareConfig config) {
        // Marks the share as requested through the API before starting it.
        apiCallStartScreenCapture = true;
        startScreenCaptureInternal(streamType, view, videoEncParam, config);
    }

    /**
     * Makes the screen wrapper on first use, attaches the local user's SUB renderer, stops a
     * running camera preview when sharing on BIG, then starts capture, the optional floating
     * window, rendering and the core share. videoEncParam must be non-null; a null config skips
     * the panel log and the floating window.
     */
    private void startScreenCaptureInternal(int streamType, BRTCVideoView view, BRTCSendVideoConfig videoEncParam, BRTCScreenShareConfig config) {
        if (config != null) {
            addLogToDebugPanel(
                    BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "开始屏幕共享，流类型：" + streamType
                    + "，共享参数：" + videoEncParam.toString()
                    + "，是否设置了悬浮窗：" + (config.floatingView == null ? "否" : "是")
            );
        }
        // Orientation-driven encoder rotation is paused for the share; startLocalPreviewInternal
        // enables it again.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (screenCaptureWrapper == null) {
            screenCaptureWrapper = (BRTCScreenCaptureWrapper) videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.SCREEN,
                    new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String message) {
                            reportPlatformError(-2006, message);
                        }
                    }
            );
            if (screenCaptureWrapper == null) {
                LogUtil.e(TAG, "Failed to create ScreenCaptureWrapper");
                return ;
            }

            screenCaptureWrapper.setScreenCapturerEventListener(new BRTCScreenCaptureWrapper.ScreenCapturerEventListener() {
                @Override
                public void onScreenCaptureStarted() {
                    LogUtil.i(TAG, "#onScreenCaptureStarted");
                }

                @Override
                public void onScreenCaptureError(BRTCScreenCaptureWrapper.ScreenShareErrorCode errorCode, String errorMessage) {
                    LogUtil.i(TAG, "#onScreenCaptureStarted, code="+errorCode+", description: " + errorMessage);

                    // Only these setup and state errors reach the app, as -1308; any other code is
                    // only logged.
                    switch (errorCode) {
                        case INVALID_MEDIA_PROJECTION_REQUEST_CODE:
                        case MEDIA_PROJECTION_PERMISSION_DENIED:
                        case INVALID_STATE:
                        case ALREADY_START:
                        case NOT_READY: {
                            reportError(-1308, errorMessage, true);
                        } break;
                    }
                }

                @Override
                public void onScreenCaptureStoped(BRTCScreenCaptureWrapper.ScreenStopReason reason) {
                    // Stop events carry the reason's integer value to the app through postTask.
                    postTask(() -> {
                        LogUtil.i(TAG,"#onScreenCaptureStoped: " + reason);
                        listenerProxy.onScreenCaptureStoped(reason.value);
                    });
                }
            });
        }
        // The share always renders through the local user's SUB renderer, even when it is sent on
        // BIG.
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
        videoViewManager.addVideoRendererWithBrtcVideoView(view, roomConfig.userId, true, true, renderType, null);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return ;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        // Stored before the preview check so stopScreenCaptureInternal can later tell which mode
        // was used.
        screenStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamType);
        if (cameraCapturerWrapper != null) {
            if (cameraCapturerWrapper.isCaptureStarted()) {
                // On BIG the share replaces the camera: the preview is stopped through the
                // internal path, which leaves apiCallStartCameraCapture set for the later restart.
                if (screenStreamType == BRTCCoreVideoStreamType.BIG) {
                    LogUtil.i(TAG, "Stop local video preview before starting screen capture on REPLACE mode");
                    stopLocalPreviewInternal();
                }
            }
        }

        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(videoEncParam.resolution.width)
                .videoHeight(videoEncParam.resolution.height)
                .videoBitrate(videoEncParam.bitrate)
                .videoFps(videoEncParam.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(videoEncParam.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(videoEncParam.orientationMode))
                .build();
        // Capture uses the share's own size and frame rate, not the camera encoder settings.
        screenCaptureWrapper.startCapture(videoEncParam.resolution.width, videoEncParam.resolution.height, videoEncParam.frameRate);
        if (config != null) {
            screenCaptureWrapper.showFloatingWindow(config.floatingView);
        }
        brtcVideoRenderer.startRender();
        BRTCCoreService.startScreenCapture(
                screenStreamType,
                param,
                screenCaptureWrapper.getNativeVideoSourcePointer(),
                brtcVideoRenderer.getNativeSinkPointer()
        );
        // A SUB share is unmuted here; stopScreenCaptureInternal mutes it again.
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, false);
        }
    }

    /**
     * 停止屏幕分享。
     */
    @Override
    public void stopScreenCapture() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止屏幕共享");
        apiCallStartScreenCapture = false;
        stopScreenCaptureInternal();
    }

    /**
     * 停止屏幕分享；在 REPLACE 模式下恢复之前的本地预览。
     */
    private void stopScreenCaptureInternal() {
        // Used by stopScreenCapture and startLocalPreviewInternal. After capture, the core share
        // and the SUB renderer stop, a SUB share mutes the SUB stream, and a BIG share restarts
        // the camera preview only if the API had asked for one, using the weakly held views.
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.stopCapture();
        }
        BRTCCoreService.stopScreenCapture();

        if (videoViewManager != null) {
            BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
            if (brtcVideoRenderer != null) {
                brtcVideoRenderer.stopRender();
            }
            videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        }
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
        }
        if (screenStreamType == BRTCCoreVideoStreamType.BIG && apiCallStartCameraCapture) {
            LogUtil.i(TAG, "Restart local video preview after stopping screen capture");
            BRTCVideoView localView = localPreviewVideoView == null ? null : localPreviewVideoView.get();
            SurfaceView surfaceView = localPreviewSurfaceView == null ? null : localPreviewSurfaceView.get();
            startLocalPreviewInternal(localView, surfaceView);
        }
    }

    /**
     * 暂停屏幕分享。
     */
    @Override
    public void pauseScreenCapture() {
        // The wrapper is paused before the core; with no wrapper only the core is paused.
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.pauseCapture();
        }
        BRTCCoreService.pauseScreenCapture();
    }

    /**
     * 恢复屏幕分享。
     */
    @Override
    public void resumeScreenCapture() {
        // The wrapper resumes before the core; with no wrapper only the core resumes.
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.resumeCapture();
        }
        BRTCCoreService.resumeScreenCapture();
    }

    /**
     * 设置本地采集视频帧的回调
     *
     * @param pixelFormat 输出像素格式，当前仅支持 NV21（2）
     * @param bufferType  输出数据类型
     * @param callback    回调对象
     * @return 0: 设置成功
     */
    @Override
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener callback) {
        // The inner listener is made before the format check; only NV21 passes, and anything else
        // throws IllegalArgumentException.
        if (innerVideoFrameListener == null) {
            innerVideoFrameListener = new BRTCInnerVideoFrameListener();
        }
        if (pixelFormat != VideoFrameConverter.PIXEL_FORMAT_NV21) {
            throw new IllegalArgumentException("Only support NV21 pixel format on this version");
        }
        innerVideoFrameListener.setPixelFormat(pixelFormat, bufferType);
        innerVideoFrameListener.setExternalVideoFrameListener(callback);
        // A running camera gets the listener now; a wrapper made later gets it from
        // createCameraCaptureWrapper.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        }
        return 0;
    }

    /**
     * 发送 SEI 消息。
     * SEI 消息会被夹杂在视频数据中一起发送。
     * 如果这个接口返回 false，建议您再尝试用 {@link #sendCustomCmdMsg} 接口予以发送。
     *
     * @param data   待发送的数据
     * @param repeatCount 数据发送次数
     * @return true：发送成功；false：消息发送失败
     */
    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        // data must be non-null; its full length is sent and repeatCount is passed through
        // unchanged.
        return BRTCCoreService.sendSEIMsg(data, repeatCount, data.length);
    }

    @Override
    public void pullUsers(int streamCount) {
    }

    /**
     * 发送自定义（消息）数据。
     *
     * 接收方通过 {@link BRTCListener#onRecvCustomCmdMsg(String, int, int, byte[]) onRecvCustomCmdMsg} 回调收到消息。
     *
     * @param cmdId    消息 ID，便于接收方区分不同的消息
     * @param data     待发送的数据
     * @param ordered  是否保序发送
     * @param reliable 是否可靠发送
     * @return true：消息发送成功；false：消息发送失败。
     */
    @Override
    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean ordered, boolean reliable) {
        // The core takes reliable before ordered, the reverse of this method's parameter order.
        return BRTCCoreService.sendCustomCmdMsg(cmdId, data, data.length, reliable, ordered);
    }

    /**
     * 启用或关闭重力感应的适配模式。
     *
     * @param mode 重力感应适配模式。
     * <br/>0：不启用（默认）；
     * <br/>1：启用，SDK 会根据设备物理方向调整编码画面方向。
     */
    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        // Only stores the mode; it takes effect on the next display rotation reported to the
        // listener set in init.
        gravitySensorMode = mode;
    }

    /**
     * 启用或关闭视频回退。
     *
     * @param enabled true：开启；false：关闭。
     */
    @Override
    public void setVideoFallbackEnable(boolean enabled) {
        BRTCCoreService.setVideoFallbackEnable(enabled);
    }

    /**
     * 设置推流水印
     *
     * @param watermarkImage 水印图像，仅支持 ARGB_8888 格式；传 null 表示清除水印
     * @param streamType 期望对哪路视频流设置水印
     * @param xRatio 水印的左上角 X 相对于画面的比例
     * @param yRatio 水印的左上角 Y 相对于画面的比例
     * @param widthRatio 水印的宽度相对于画面的比例
     */
    @Override
    public void setWatermark(Bitmap watermarkImage, int streamType, float xRatio, float yRatio, float widthRatio) {
        BRTCCoreVideoStreamType type = BRTCCoreVideoStreamType.getTypeByIndex(streamType);
        // A null image clears by sending an empty RGBA buffer with zero size and a width ratio of
        // 1.0.
        if (watermarkImage == null) {
            BRTCCoreService.setWaterMark(
                    type,
                    new byte[0],
                    BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32,
                    0,
                    0,
                    xRatio,
                    yRatio,
                    1.0f,
                    true
            );
        } else {
            // Non-ARGB_8888 bitmaps are logged and ignored, so no core call is made.
            if (watermarkImage.getConfig() != Bitmap.Config.ARGB_8888) {
                LogUtil.e(TAG, "Only support set watermark image with Bitmap.Config.ARGB_8888 format");
                return ;
            }
            // ARGB_8888 pixels are copied as they are and labelled RGBA32 for the core.
            ByteBuffer byteBuffer = ByteBuffer.allocate(watermarkImage.getByteCount());
            watermarkImage.copyPixelsToBuffer(byteBuffer);
            BRTCCoreService.setWaterMark(
                    type,
                    byteBuffer.array(),
                    BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32,
                    watermarkImage.getWidth(),
                    watermarkImage.getHeight(),
                    xRatio,
                    yRatio,
                    widthRatio,
                    true
            );
        }
    }

    /**
     * 设置是否针对指定的视频流开启 SVC 编码。
     *
     * @param enabled  是否开启 SVC 编码。
     * @param streamType 视频流的类型。
     */
    @Override
    public void setVideoSvcEnable(boolean enabled, BRTCDef.BRTCVideoStreamType streamType) {
        // The public stream enum reaches the core through its integer value.
        BRTCCoreService.setVideoSvcEnable(enabled, BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()));
    }

    /**
     * 设置音频帧数据回调
     *
     * @param listener 音频帧数据回调接口
     */
    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener) {
        // The core callback is set only on the first call; the external listener, possibly null,
        // is replaced each time.
        if (innerAudioFrameListener == null) {
            innerAudioFrameListener = new BRTCInnerAudioFrameListener();
            BRTCCoreService.setAudioFrameCallback(innerAudioFrameListener);
        }
        innerAudioFrameListener.setExternalAudioFrameListener(listener);
    }

    /**
     * 开启自定义视频采集。
     *
     * @param streamType "自定义采集"使用的流类型
     * @param enabled 是否开启自定义视频采集
     */
    @Override
    public void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enabled) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_APICALL, "enableCustomVideoCapture, type:" + streamType + ", enable:" + enabled);
        // The flag blocks startLocalPreviewInternal and gates sendCustomVideoData.
        isCustomVideoCaptureEnabled = enabled;
        BRTCCoreService.enableCustomVideoCapture(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), enabled);
    }

    /**
     * 设置自定义视频采集数据。
     *
     * @param streamType 数据的类型
     * @param videoFrame 视频帧数据，仅支持字节数组类型的缓冲
     */
    @Override
    public void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame videoFrame) {
        // Frames are dropped silently while custom capture is off; a null frame skips the
        // buffer-type check and goes to the converter.
        if (isCustomVideoCaptureEnabled) {
            if (videoFrame != null && videoFrame.bufferType != VideoFrameConverter.BUFFER_TYPE_BYTE_ARRAY) {
                throw new IllegalArgumentException("Only support BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY now");
            }

            if (!isStartPreviewCalledWhenSendCustomVideoData) {
                // The first custom frame starts the core preview with zero source and sink
                // pointers, since no camera or local renderer is involved; the flag keeps this to
                // one call.
                BRTCCoreService.startLocalPreview(0L, 0L);
                isStartPreviewCalledWhenSendCustomVideoData = true;
            }

            BRTCCoreService.sendCustomVideoData(
                    BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()),
                    VideoFrameConverter.convertBRTCToCoreVideoFrame(videoFrame)
            );
        }
    }

    /**
     * 开启自定义音频采集。
     * 启用后，需要开发者自行通过 {@link #sendCustomAudioData} 向 SDK 投送 PCM 音频数据帧
     *
     * @param enabled true，开启自定义音频采集；false，关闭自定义音频采集
     */
    @Override
    public void enableCustomAudioCapture(boolean enabled) {
        BRTCCoreService.enableCustomAudioCapture(enabled);
    }

    /**
     * 通过自定义音频采集，提交一帧音频数据。
     * 仅支持单声道或双声道数据。
     *
     * @param audioFrame 音频数据帧。
     */
    @Override
    public void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame) {
        // Channel counts other than 1 or 2 and empty data are logged and dropped; audioFrame and
        // its data must be non-null.
        if (audioFrame.channel != 1 && audioFrame.channel != 2) {
            Log.e(TAG, "Only mono or stereo audio data is supported now, please check channel count");
            return;
        }
        if (audioFrame.data.length == 0) {
            Log.e(TAG, "Please fill audio frame data before send");
            return;
        }
        BRTCCoreService.sendCustomAudioData(TypeConverter.convertToBRTCCoreAudioFrame(audioFrame));
    }

    /**
     * 设置 SDK 在 ANDROID 平台下的系统音量类型。
     * 自动模式下，开启本地音频时使用通话音量，否则使用媒体音量。
     *
     * @param type 系统音量类型
     * @return 当前的音量类型，1 代表媒体音量，2 代表通话音量。
     */
    @Override
    public int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type) {
        // Stores the requested type, derives 1 (media) or 2 (call) and always updates the core
        // audio mode; the core volume type changes only when the derived value differs from the
        // last one. Example: Auto with local audio running gives 2 and MODE_IN_COMMUNICATION;
        // stopping audio re-runs Auto, giving 1 and MODE_NORMAL.
        this.configuredSystemVolumeType = type;
        // 1：媒体音量；2：通话音量
        int volumeMode = 1;
        switch (type) {
            case BRTCSystemVolumeTypeAuto: {
                if (isStartLocalAudio) {
                    volumeMode = 2;
                } else {
                    volumeMode = 1;
                }
            } break;
            case BRTCSystemVolumeTypeMedia: {
                volumeMode = 1;
            } break;
            // Any type other than Auto and Media selects the call volume.
            default: {
                volumeMode = 2;
            }
        }
        BRTCCoreService.updateAudioMode(volumeMode == 2 ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置系统音量类型: " + type + "，当前音频属性：" + configuredAudioAttribute + "，期望设置为：" + volumeMode);
        if (volumeMode != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setSystemVolumeType from " + configuredAudioAttribute + " to " + volumeMode);
            configuredAudioAttribute = volumeMode;
            BRTCCoreService.setSystemVolumeType(volumeMode);
        }
        // After this call the stored attribute equals the derived mode.
        return configuredAudioAttribute;
    }

    /**
     * 设置声音路由。当前路由为有线耳机时不允许切换。
     *
     * @param route 声音路由
     * @return 0：成功；-1：当前为有线耳机，无法切换
     */
    @Override
    public int setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        // The mode is switched to in-communication before the wired-headset check, so even a
        // refused call changes it.
        BRTCDef.BRTCAudioRoute currentRoute = getCurrentAudioRoute();
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置音频路由，从 " + currentRoute + " 设置为 " + route);
        BRTCCoreService.updateAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        if (currentRoute == BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset) {
            LogUtil.w(TAG, "can not switch audio route when current audio route is wired headset");
            return -1;
        }
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setAudioRoute: " + route.name());
        // Routes outside the four listed keep the speakerphone default.
        AudioRoutingController.AudioRoute newRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
        switch (route) {
            case BRTCAudioModeSpeakerphone: {
                newRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
            } break;
            case BRTCAudioModeEarpiece: {
                newRoute = AudioRoutingController.AudioRoute.EARPIECE;
            } break;
            case BRTCAudioModeWiredHeadset: {
                newRoute = AudioRoutingController.AudioRoute.HEADSET;
            } break;
            case BRTCAudioModeBlueTooth: {
                newRoute = AudioRoutingController.AudioRoute.HEADSET_BLUETOOTH;
            } break;
        }
        BRTCCoreService.setAudioRoute(newRoute);
        return 0;
    }

    /**
     * 获取摄像头列表。
     *
     * @return 摄像头名称列表
     */
    @Override
    public String[] getCameraNames() {
        // An empty array until the main camera wrapper exists.
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.getCameraNames();
        }
        return new String[0];
    }

    /**
     * 获取目标摄像头支持的采集参数列表。
     *
     * @param cameraName 摄像头名称
     * @return 采集参数列表
     */
    @Override
    public List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String cameraName) {
        // Only width and height are kept from each format; with no wrapper an empty immutable list
        // is returned.
        if (cameraCapturerWrapper != null) {
            List<CameraEnumerationAndroid.CaptureFormat> nativeCaptureFormatList = cameraCapturerWrapper.getCameraSupportFormats(cameraName);
            List<BRTCDef.BRTCCameraCaptureFormat> brtcCameraCaptureFormatList = new ArrayList<>();
            for (CameraEnumerationAndroid.CaptureFormat format : nativeCaptureFormatList) {
                BRTCDef.BRTCCameraCaptureFormat brtcCameraCaptureFormat = new BRTCDef.BRTCCameraCaptureFormat(format.width, format.height);
                brtcCameraCaptureFormatList.add(brtcCameraCaptureFormat);
            }
            return brtcCameraCaptureFormatList;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void enableAutoRequestAudioFocus(boolean enabled) {
        BRTCCoreService.enableAutoRequestAudioFocus(enabled);
    }

    @Override
    public int setPreferredAudioInput(AudioDeviceInfo deviceInfo) {
        return BRTCCoreService.setPreferredAudioInput(deviceInfo);
    }

    /**
     * Makes the main wrapper if needed and starts or stops capture at the main encoder size,
     * without touching renderers or the core preview.
     */
    @Override
    public void enableVideoCapture(boolean enabled) {
        if (!createCameraCaptureWrapper()) {
            LogUtil.e(TAG, "Failed to create CameraCaptureWrapper, cannot set video capture enabled state");
            return ;
        }
        if (enabled) {
            cameraCapturerWrapper.startCapture(
                    cameraSendVideoConfig.resolution.width,
                    cameraSendVideoConfig.resolution.height,
                    cameraSendVideoConfig.frameRate
            );
        } else {
            cameraCapturerWrapper.stopCapture();
        }
    }

    /**
     * The same internal observer is registered with the core for every id and dispatches each
     * event by id to the observer stored here; a second call for one id replaces the earlier
     * observer.
     */
    @Override
    public void setMusicObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver observer) {
        BRTCCoreService.setMusicObserver(musicId, internalMusicPlayObserver);
        internalMusicPlayObserver.addMusicPlayObserver(musicId, observer);
    }

    /**
     * 开始播放背景音乐。
     *
     * @param param 背景音乐参数
     * @return 始终返回 false
     */
    @Override
    public boolean startPlayMusic(BRTCAudioEffectManager.BRTCAudioMusicParam param) {
        BRTCCoreService.startPlayMusic(new BRTCCoreAudioMusicParam.Builder()
                .musicId(param.id)
                .musicSourcePath(param.path)
                .loopCount(param.loopCount)
                .publish(param.publish)
                .isShortFile(param.isShortFile)
                .startTimeInMs(param.startTimeMS)
                .endTimeInMs(param.endTimeMS)
                .build()
        );
        return false;
    }

    /**
     * 停止播放背景音乐。
     *
     * @param id 背景音乐 ID
     */
    @Override
    public void stopPlayMusic(int id) {
        BRTCCoreService.stopPlayMusic(id);
    }

    /**
     * 暂停播放背景音乐。
     * 暂停以后可以调用 {@link #resumePlayMusic} 继续播放。
     *
     * @param id 背景音乐 id
     */
    @Override
    public void pausePlayMusic(int id) {
        BRTCCoreService.pausePlayMusic(id);
    }

    /**
     * 继续播放背景音乐。
     *
     * @param id 背景音乐 ID
     */
    @Override
    public void resumePlayMusic(int id) {
        BRTCCoreService.resumePlayMusic(id);
    }

    /**
     * 设置所有背景音乐的音量大小。
     *
     * @param volume 音量
     */
    @Override
    public void setAllMusicVolume(int volume) {
        BRTCCoreService.setAllMusicVolume(volume);
    }

    /**
     * 设置指定背景音乐的远端音量大小。
     *
     * @param id 音乐 ID
     * @param volume 音量
     */
    @Override
    public void setMusicPublishVolume(int id, int volume) {
        BRTCCoreService.setMusicPublishVolume(id, volume);
    }

    /**
     * 设置指定背景音乐的本地音量大小。
     *
     * @param id 音乐 ID
     * @param volume 音量
     */
    @Override
    public void setMusicPlayoutVolume(int id, int volume) {
        BRTCCoreService.setMusicPlayoutVolume(id, volume);
    }

    /**
     * 设置指定背景音乐的音调。
     *
     * @param id 音乐 ID
     * @param pitch 音调
     */
    @Override
    public void setMusicPitch(int id, float pitch) {
        BRTCCoreService.setMusicPitch(id, pitch);
    }

    /**
     * 设置指定背景音乐的倍速。
     *
     * @param id 音乐 ID
     * @param speedRate 倍速
     */
    @Override
    public void setMusicSpeedRate(int id, float speedRate) {
        BRTCCoreService.setMusicSpeedRate(id, speedRate);
    }

    /**
     * 获取指定背景音乐的播放进度（单位：毫秒）。
     *
     * @param id 背景音乐 ID
     * @return 播放进度
     */
    @Override
    public Long getMusicCurrentPosInMS(int id) {
        return BRTCCoreService.getMusicCurrentPosInMS(id);
    }

    /**
     * 获取指定背景音乐的时长（单位：毫秒）。
     *
     * @param path 背景音乐路径
     * @return 背景音乐时长
     */
    @Override
    public Long getMusicDurationInMS(String path) {
        return BRTCCoreService.getMusicDurationInMS(path);
    }

    /**
     * 跳转音乐到指定时间点开始播放。
     *
     * @param id   背景音乐 ID
     * @param pts 时间点，单位 毫秒
     */
    @Override
    public void seekMusicToPosInMS(int id, int pts) {
        // pts goes to the core as the position in milliseconds.
        BRTCCoreService.seekMusicToPosInTime(id, pts);
    }

    /**
     * 开启/关闭人声耳返
     *
     * @param enabled true: 开启耳返；false: 关闭耳返
     */
    @Override
    public void enableVoiceEarMonitor(boolean enabled) {
        BRTCCoreService.enableVoiceEarMonitor(enabled);
    }

    /**
     * 设置人声耳返音量
     *
     * @param volume 音量
     */
    @Override
    public void setVoiceEarMonitorVolume(int volume) {
        BRTCCoreService.setVoiceEarMonitorVolume(volume);
    }

    /**
     * The player id, as a string, in the extra bundle keys a separate SUB renderer per player,
     * apart from the SUB renderer used by screen sharing and the second camera.
     */
    private Bundle getMediaPlayerViewBundle(int streamId) {
        Bundle bundle = new Bundle();
        bundle.putString("STREAM_EXTRA_INFO", String.valueOf(streamId));
        return bundle;
    }

    @Override
    public void setMediaPlayerListener(BRTCMediaPlayerListener listener) {
        // The wrapper is registered with the core once; later calls only replace its external
        // listener, and leaveRoom sets that to null.
        if (mediaPlayerObserverWrapper == null) {
            mediaPlayerObserverWrapper = new BRTCMediaPlayerObserverWrapper();
            BRTCCoreMediaPlayer.setObserver(mediaPlayerObserverWrapper);
        }
        mediaPlayerObserverWrapper.setExternalListener(listener);
    }

    /**
     * 媒体播放器添加渲染画面控件
     *
     * @param id    指定播放器 id
     * @param view  用于渲染的控件
     * @return 负数失败，非负数成功
     */
    @Override
    public int setMediaPlayerView(int id, BRTCVideoView view) {
        // Returns -1 for a null view or no view manager, -2 when no renderer could be made,
        // otherwise the core's result.
        if (videoViewManager != null && view != null) {
            Bundle extra = getMediaPlayerViewBundle(id);
            BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
            videoViewManager.addVideoRendererWithBrtcVideoView(view, roomConfig.userId, true, true, renderType, extra);
            BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, extra);
            if (brtcVideoRenderer == null) {
                return -2;
            }
            return BRTCCoreMediaPlayer.setView(id, brtcVideoRenderer.getNativeSinkPointer());
        }
        return -1;
    }

    /**
     * 打开媒体文件
     *
     * @param mediaSource 媒体文件源信息
     * @return 负数失败，非负数成功
     */
    @Override
    public int open(BRTCMediaSource mediaSource) {
        // Only one source is tracked, so a non-zero previous id is stopped before the new one is
        // recorded.
        if (currentMediaSourceId != 0) {
            LogUtil.w(TAG, "Only surpport open one media source, close previous one: " + currentMediaSourceId);
            stop(currentMediaSourceId);
        }
        currentMediaSourceId = mediaSource.getId();
        // 自动播放时如果相机在采集的话，关闭摄像头
        if (mediaSource.isAutoPlay()) {
            // Auto-play stops a running camera preview through the public stopLocalPreview, so a
            // later screen-share stop won't restart it.
            if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
                LogUtil.w(TAG, "Open media file with autoplay mode, close camera capture and stop local preview automatically");
                stopLocalPreview();
            }
        }
        return BRTCCoreMediaPlayer.open(new BRTCCoreMediaPlayerSource.Builder()
                .setId(mediaSource.getId())
                .setPath(mediaSource.getPath())
                .setLoopCount(mediaSource.getLoopCount())
                .setPublish(mediaSource.isPublish())
                .setStartTimeMs(mediaSource.getStartTimeMs())
                .setAutoPlay(mediaSource.isAutoPlay())
                .setVideoEncodeWidth(mediaSource.getVideoEncodeWidth())
                .setVideoEncodeHeight(mediaSource.getVideoEncodeHeight())
                .setVideoEncodeFps(mediaSource.getVideoEncodeFps())
                .setVideoEncodeBitrate(mediaSource.getVideoEncodeBitrate())
                .build()
        );
    }

    /**
     * 播放 id 指定的媒体文件
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public int play(int id) {
        // Playing also stops a running camera preview first, through the public stop.
        if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
            LogUtil.w(TAG, "Play media file, close camera capture and stop local preview automatically");
            stopLocalPreview();
        }
        return BRTCCoreMediaPlayer.play(id);
    }

    /**
     * 停止播放 id 指定的媒体文件
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public int stop(int id) {
        // The core stop result is returned after the player's renderer has been stopped and
        // removed.
        int result = BRTCCoreMediaPlayer.stop(id);
        if (videoViewManager != null) {
            Bundle extra = getMediaPlayerViewBundle(id);
            BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
            BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, extra);
            if (brtcVideoRenderer != null) {
                brtcVideoRenderer.stopRender();
            }
            videoViewManager.removeVideoRenderer(roomConfig.userId, renderType, extra);
        }
        return result;
    }

    /**
     * 跳转媒体文件到指定时间点开始播放
     *
     * @param id 指定播放器 id
     * @param position 文件播放起始位置，单位为毫秒
     * @return 负数失败，非负数成功
     */
    @Override
    public int seek(int id, long position) {
        return BRTCCoreMediaPlayer.seek(id, position);
    }

    /**
     * 暂停播放 id 指定的媒体文件
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public int pause(int id) {
        return BRTCCoreMediaPlayer.pause(id);
    }

    /**
     * 恢复播放 id 指定的媒体文件
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public int resume(int id) {
        return BRTCCoreMediaPlayer.resume(id);
    }

    /**
     * 静音/取消静音媒体文件
     *
     * @param id 指定播放器 id
     * @param state true 被静音；false 非静音
     * @return 负数失败，非负数成功
     */
    @Override
    public int muteAudio(int id, boolean state) {
        return BRTCCoreMediaPlayer.muteAudio(id, state);
    }

    /**
     * 设置播放上行音量
     *
     * @param id 指定播放器 id
     * @param volume 音量
     * @return 负数失败，非负数成功
     */
    @Override
    public int setPublishVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAudioPublishVolume(id, volume);
    }

    /**
     * 设置本地播放音量
     *
     * @param id 指定播放器 id
     * @param volume 音量
     * @return 负数失败，非负数成功
     */
    @Override
    public int setPlayoutVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAudioPlayoutVolume(id, volume);
    }

    /**
     * 设置播放的总音量
     *
     * @param id 指定播放器 id
     * @param volume 音量
     * @return 负数失败，非负数成功
     */
    @Override
    public int setAllVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAllAudioVolume(id, volume);
    }

    /**
     * 设置音频音调
     *
     * @param id 指定播放器 id
     * @param pitch 音调
     * @return 0 成功；负数 失败
     */
    @Override
    public int setPitch(int id, float pitch) {
        return BRTCCoreMediaPlayer.setAudioPitch(id, pitch);
    }

    /**
     * 设置播放速度
     *
     * @param id 指定播放器 id
     * @param speedRate 播放速度
     * @return 0 成功；负数 失败
     */
    @Override
    public int setPlaybackSpeed(int id, float speedRate) {
        return BRTCCoreMediaPlayer.setPlaybackSpeed(id, speedRate);
    }

    /**
     * 获取当前播放位置
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public long getCurrentPlayPosInMs(int id) {
        return BRTCCoreMediaPlayer.getCurrentPlayPosInMs(id);
    }

    /**
     * 获取total时长
     *
     * @param id 指定播放器 id
     * @return 负数失败，非负数成功
     */
    @Override
    public long getDurationInMs(int id) {
        return BRTCCoreMediaPlayer.getDurationInMs(id);
    }

    /**
     * Pre-processing is on if either level is above zero or grayscale is on; beauty 0 with
     * whiteness 0.3 enables it, and all three off disables it.
     */
    private void updateBeautyEnableState() {
        boolean beautyLevelChanged = beautyLevel > 0f;
        boolean whitenessLevelChanged = whitenessLevel > 0f;
        enableVpp = beautyLevelChanged || whitenessLevelChanged || enableGrayscale;
        if (BRTCCoreService.getBeautyManager() != null) {
            BRTCCoreService.getBeautyManager().setEnabled(enableVpp);
        }
    }

    @Override
    public void setBeautyLevel(float beautyLevel) {
        // Clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0; the value is stored even with
        // no beauty manager, but then nothing is applied.
        beautyLevel = Math.min(1.0f, Math.max(0.0f, beautyLevel));
        this.beautyLevel = beautyLevel;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setBeautyLevel(beautyLevel);
        }
    }

    @Override
    public void setWhitenessLevel(float whitenessLevel) {
        // Clamped to 0..1 like the beauty level and stored before the beauty manager is checked.
        whitenessLevel = Math.min(1.0f, Math.max(0.0f, whitenessLevel));
        this.whitenessLevel = whitenessLevel;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setWhitenessLevel(whitenessLevel);
        }
    }

    @Override
    public void enableGrayScaleFilter(boolean enableGrayscale) {
        // Stored first so updateBeautyEnableState sees the new flag when it recomputes enableVpp.
        this.enableGrayscale = enableGrayscale;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().enableGrayscaleFilter(enableGrayscale);
        }
    }

    /**
     * The single core-facing music observer: it looks up each event's music id in a concurrent map
     * and forwards to the app's observer, skipping ids with none registered.
     */
    private class InternalMusicPlayObserver implements BRTCCoreMusicPlayObserver {

        private final Map<Integer, BRTCAudioEffectManager.BRTCMusicPlayObserver> musicPlayObservers;

        public InternalMusicPlayObserver() {
            musicPlayObservers = new ConcurrentHashMap<>();
        }

        public void addMusicPlayObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver observer) {
            musicPlayObservers.put(musicId, observer);
        }

        /**
         * Detaches every known id from the core but keeps the map entries.
         */
        public void releaseAllObservers() {
            for (Integer musicId : musicPlayObservers.keySet()) {
                BRTCCoreService.setMusicObserver(musicId, null);
            }
        }

        @Override
        public void onStart(int musicId, int errCode) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicId);
            if (observer != null) {
                observer.onStart(musicId, errCode);
            }
        }

        @Override
        public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicId);
            if (observer != null) {
                observer.onPlayProgress(musicId, curPtsMS, durationMS);
            }
        }

        @Override
        public void onComplete(int musicId, int errCode) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicId);
            if (observer != null) {
                observer.onComplete(musicId, errCode);
            }
        }
    }
}
