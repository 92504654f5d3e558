/*
 * Static front end to a native real-time communication core. It loads the native library, creates
 * one native instance whose handle lives in a static field, initializes it, and then forwards
 * room, audio, video, music, data-channel and reporting calls through private JNI methods. The
 * expected order is loadNativeLibrary, createNativeInstance and initBRTCCore; teardown is
 * unInitBRTCCore and then destroyNativeInstance. Most forwarding methods check the instance handle
 * first and return quietly, or return a sentinel, when it is zero. Native events reach three
 * static dispatcher objects whose native handles are kept here so teardown can release them, while
 * report tasks run on a background thread that exists only between init and uninit.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.baijiayun.ContextUtils;
import com.baijiayun.EglBase;
import com.baijiayun.JniCommon;
import com.baijiayun.NativeLibrary;
import com.baijiayun.VideoSink;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreGlobalConfig;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVTParams;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;
import org.jaltavia.webrtc.sdk.bean.FieldTrialConfig;
import org.jaltavia.webrtc.sdk.blive.BliveActionReport;
import org.jaltavia.webrtc.sdk.blive.BliveMixTranscodeParams;
import org.jaltavia.webrtc.sdk.blive.BliveQueryMixStreamInfo;
import org.jaltavia.webrtc.sdk.blive.BliveRoomParams;

public class BRTCCoreService {
    private static final String TAG = "BRTCCoreService";

    /**
     * Handle of the native core instance; zero means it is not created or already destroyed.
     * isNativeExists and checkNativeExists test it, and destroyNativeInstance zeroes it before
     * asking native code to destroy the instance.
     */
    private static long nativeBRTCCorePointer = 0;

    /**
     * Handle returned by the latest nativeRequestVT call; destroyNativeInstance releases it
     * through JniCommon.nativeReleaseRef and resets it to zero.
     */
    private static long nativeBRTCCoreVTCallback = 0;

    /**
     * Handle returned by nativeSetMusicObserver; freeRoomResources releases and zeroes it, so it
     * lasts for one room session.
     */
    private static long nativeBRTCCoreMusicPlayObserver = 0;

    /**
     * Native handle for the log dispatcher, set in initBRTCCore only while zero;
     * destroyNativeInstance releases it and stops the dispatcher.
     */
    private static long nativeBRTCLogCallback = 0;

    /**
     * Native handle for the event dispatcher, registered in initBRTCCore only while zero and
     * released in destroyNativeInstance.
     */
    private static long nativeBRTCCoreCallback = 0;

    /**
     * Native handle for the local audio frame dispatcher, registered in initBRTCCore only while
     * zero and released in destroyNativeInstance.
     */
    private static long nativeBRTCAudioFrameCallback = 0;

    /**
     * Set at most once by setDeviceMetricsProvider while zero; freeRoomResources releases and
     * zeroes it, after which a new provider can be set.
     */
    private static long nativeDeviceMetricsProvider = 0;

    /**
     * The one event dispatcher handed to native code; the add, remove and clear listener methods
     * change its listener set without touching the native registration.
     */
    private static final BRTCCoreDefaultCallbackListener defaultCallbackListener = new BRTCCoreDefaultCallbackListener();

    /**
     * Log dispatcher; initBRTCCore starts it before registration, destroyNativeInstance stops it,
     * and setLogCallback swaps the listener it forwards to.
     */
    private static final BRTCCoreDefaultLogCallback defaultLogCallback = new BRTCCoreDefaultLogCallback();

    /**
     * Audio frame dispatcher; setAudioFrameCallback registers listeners on it while its native
     * registration stays unchanged.
     */
    private static final BRTCCoreDefaultAudioFrameCallback defaultAudioFrameCallback = new BRTCCoreDefaultAudioFrameCallback();

    /**
     * Set from nativeInitialize's result and cleared in unInitBRTCCore, both under initLock;
     * isInitialized and the final return of initBRTCCore read it outside the lock.
     */
    private static boolean initialized = false;

    /**
     * Background thread for data-channel sends, log reports and error reports; created in
     * initBRTCCore and stopped in unInitBRTCCore.
     */
    private static HandlerThread dcThread = null;

    /**
     * Handler bound to the report thread's looper; postDcTask queues tasks through it in posting
     * order.
     */
    private static Handler dcHandler = null;

    /**
     * Serializes initBRTCCore and unInitBRTCCore so two callers cannot both start the report
     * thread or both tear it down.
     */
    private final static Object initLock = new Object();

    /**
     * The constructor throws, so the class is used only through its static members and all state
     * is shared process-wide.
     */
    private BRTCCoreService() {
        throw new IllegalStateException("BRTCCoreService class");
    }

    /**
     * Throwing form of the handle check: raises IllegalStateException when no native instance
     * exists, where the guarded methods below simply return.
     */
    private static void checkNativeExists() {
        if (nativeBRTCCorePointer == 0) {
            throw new IllegalStateException("nativeBRTCCorePointer is invalid");
        }
    }

    /**
     * Queues the task only while the report thread is alive. Before initBRTCCore or after
     * unInitBRTCCore the task is dropped with no error to the caller.
     */
    private static void postDcTask(Runnable runnable) {
        if (dcHandler != null && dcThread != null && dcThread.isAlive()) {
            dcHandler.post(runnable);
        }
    }

    /**
     * Read without taking initLock, so a call racing with init or uninit may see the earlier
     * value.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isNativeExists() {
        return nativeBRTCCorePointer != 0;
    }

    /**
     * Initializes the context utilities and loads the library named brtccore_so only when it is
     * not yet loaded; later calls just report the state. The result is isLoaded after the attempt,
     * so a failed load yields false.
     */
    public static boolean loadNativeLibrary(Context context) {
        if (!NativeLibrary.isLoaded()) {
            ContextUtils.initialize(context);
            NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "brtccore_so");
        }
        return NativeLibrary.isLoaded();
    }

    public static boolean isNativeLibraryLoaded() {
        return NativeLibrary.isLoaded();
    }

    /**
     * Raw native handles for other classes in the SDK; zero means none is held.
     */
    public static long getBRTCCorePointer() {
        return nativeBRTCCorePointer;
    }

    public static long getBRTCCoreVTCallbackPointer() {
        return nativeBRTCCoreVTCallback;
    }

    public static long getBRTCCoreMusicPlayObserverPointer() {
        return nativeBRTCCoreMusicPlayObserver;
    }

    /**
     * Shares its name with the field it returns; yields the audio frame dispatcher's native handle
     * or zero.
     */
    public static long nativeBRTCAudioFrameCallback() {
        return nativeBRTCAudioFrameCallback;
    }

    /**
     * Receives the SDK version in initBRTCCore and is then passed to nativeInitialize.
     */
    private static final BRTCCoreGlobalConfig globalConfig = new BRTCCoreGlobalConfig();
    /**
     * Initialized from the instance config before nativeInitialize, then holds the device-level
     * audio and video settings forwarded below; unInitBRTCCore uninitializes it.
     */
    private static final BRTCCoreMediaOption mediaOption = new BRTCCoreMediaOption();

    /**
     * Created with the class and handed out unchanged by getBeautyManager.
     */
    private static final VloudBeautyManager beautyManager = new VloudBeautyManager();

    public static VloudBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * Returns false when the library is not loaded. A native instance is created only while the
     * handle is zero, so repeated calls reuse it, and the result is true exactly when a handle is
     * held.
     */
    public static boolean createNativeInstance() {
        if (!NativeLibrary.isLoaded()) {
            return false;
        }
        if (nativeBRTCCorePointer == 0) {
            nativeBRTCCorePointer = nativeCreateBRTCCoreInstance();
        }
        return nativeBRTCCorePointer != 0;
    }

    /**
     * Tears down the instance: leaves the room, drops the handle, destroys the native side and
     * releases the callback handles registered by initBRTCCore.
     */
    public static void destroyNativeInstance() {
        // Runs while the handle is still set, because exitRoom returns early when it is zero; it
        // also frees the room-scoped resources.
        exitRoom();
        // Zeroed before the native destroy, so every guarded method called from here on returns
        // early.
        nativeBRTCCorePointer = 0;
        nativeDestroyBRTCCoreInstance();
        // Each handle is released only if set and then zeroed, so a later initBRTCCore, which
        // registers only zero handles, creates fresh registrations.
        if (nativeBRTCCoreVTCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreVTCallback);
            nativeBRTCCoreVTCallback = 0;
        }
        if (nativeBRTCLogCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCLogCallback);
            nativeBRTCLogCallback = 0;
            // The dispatcher is stopped after its native handle is released; initBRTCCore starts
            // it again on the next registration.
            defaultLogCallback.stop();
        }
        if (nativeBRTCCoreCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreCallback);
            nativeBRTCCoreCallback = 0;
        }
        if (nativeBRTCAudioFrameCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCAudioFrameCallback);
            nativeBRTCAudioFrameCallback = 0;
        }
    }

    /**
     * Frees per-room state: the local audio pipe, the device metrics and music observer handles,
     * and the media player observer. exitRoom and unInitBRTCCore both call it, and the zero checks
     * keep a second call from releasing those handles twice.
     */
    public static void freeRoomResources() {
        VloudSDKConfig.getLocalAudioPipe().dispose();
        if (nativeDeviceMetricsProvider != 0) {
            JniCommon.nativeReleaseRef(nativeDeviceMetricsProvider);
            nativeDeviceMetricsProvider = 0;
        }
        if (nativeBRTCCoreMusicPlayObserver != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreMusicPlayObserver);
            nativeBRTCCoreMusicPlayObserver = 0;
        }
        BRTCCoreMediaPlayer.releaseObserver();
    }

    /**
     * Sets up the global environment once per native instance: report thread, media option, native
     * init and the three default callback registrations, all under initLock.
     */
    public static boolean initBRTCCore(BRTCInstanceConfig config) {
        synchronized (initLock) {
            LogUtil.i(TAG, "initBRTCCore(" + initialized + ", BRTCCore version: 3.10.3004");
            // A null config is replaced by a default one, so callers may pass null.
            if (config == null) {
                config = new BRTCInstanceConfig();
            }
            // Requires createNativeInstance first; otherwise it returns false without starting the
            // thread or touching the media option.
            if (nativeBRTCCorePointer == 0) {
                Log.w(TAG,
                        "Warning: BRTCCore has not been created, cannot initialize global environment");
                return false;
            }

            // After a successful init, later calls skip the whole block and return true.
            if (!initialized) {
                // The report thread exists from here on, so postDcTask accepts tasks before the
                // native init runs.
                dcThread = new HandlerThread("BRTCLogReportThread");
                dcThread.start();
                dcHandler = new Handler(dcThread.getLooper());

                // The media option is filled from the config before nativeInitialize, which
                // receives it together with the global config.
                mediaOption.initialize(config);
                globalConfig.setSdkVersion(config.getSdkVersion());
                // The native result decides the flag; the callback registrations below run whether
                // it succeeded or not.
                initialized = nativeInitialize(globalConfig, mediaOption);

                /**
                 * 默认SDK的下行事件监听器代理
                 */
                if (nativeBRTCCoreCallback == 0) {
                    // Registered only while the handle is zero, so one registration lasts until
                    // destroyNativeInstance releases it.
                    nativeBRTCCoreCallback = nativeSetCallback(defaultCallbackListener);
                }

                /**
                 * 默认SDK的日志监听器
                 */
                if (nativeBRTCLogCallback == 0) {
                    // The verbose flag is applied and the dispatcher started before it is handed
                    // to native code.
                    defaultLogCallback.enableVerboseLog(config.isEnableVerboseNativeLog());
                    defaultLogCallback.start();
                    nativeBRTCLogCallback = nativeSetLogCallback(defaultLogCallback);
                }

                /**
                 * 默认SDK的本地音频回调监听器
                 */
                if (nativeBRTCAudioFrameCallback == 0) {
                    nativeBRTCAudioFrameCallback = nativeSetAudioFrameCallback(defaultAudioFrameCallback);
                }
            }
        }

        // Read after the lock is released.
        return initialized;
    }

    /**
     * Forwards to the media option at any time; there is no native instance check.
     */
    public static void updateInstanceConfig(BRTCInstanceConfig instanceConfig) {
        if (null != mediaOption) {
            mediaOption.updateInstanceConfig(instanceConfig);
        }
    }

    /**
     * quitSafely lets messages already due finish, then the caller waits up to 2000 ms for the
     * thread. If that wait is interrupted, the report thread itself is interrupted. The fields are
     * cleared last, so postDcTask drops later tasks.
     */
    private static void stopLogReportThread() {
        if (dcThread != null) {
            dcThread.quitSafely();
            try {
                dcThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                dcThread.interrupt();
            }
        }
        dcThread = null;
        dcHandler = null;
    }

    /**
     * Undoes initBRTCCore only when it succeeded; the native instance itself stays and must be
     * removed with destroyNativeInstance.
     */
    public static void unInitBRTCCore() {
        synchronized (initLock) {
            if (initialized) {
                LogUtil.i(TAG, "unInitBRTCCore");
                // The report thread stops first, so queued reports run while the native side is
                // still initialized.
                stopLogReportThread();
                nativeUnInitialize();
                // Room resources are freed after the native uninit, and the media option is
                // uninitialized last.
                freeRoomResources();
                mediaOption.unInitialize();
                // Cleared last so initBRTCCore can run its full setup again on the same instance.
                initialized = false;
            }
        }

    }

    /**
     * Listeners live on the shared dispatcher; adding or removing one does not change the native
     * registration.
     */
    public static void addBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        defaultCallbackListener.addListener(listener);
    }

    public static void removeBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        defaultCallbackListener.removeListener(listener);
    }

    public static void clearAllBRTCCoreCallbackListeners() {
        defaultCallbackListener.clearListeners();
    }

    /**
     * The JSON text is passed to native code unparsed; nothing happens when no instance exists.
     */
    public static void callExperimentalAPI(String jsonStr) {
        if (!isNativeExists()) {
            return;
        }
        nativeCallExperimentalAPI(jsonStr);
    }

    /**
     * Returns -1 when no instance exists, otherwise the native result.
     */
    public static int createDataChannel(){
        if (!isNativeExists()) {
            return -1;
        }
        return nativeCreateDataChannel();
    }

    public static void destroyDataChannel(){
        if (!isNativeExists()) {
            return;
        }
        nativeDestroyDataChannel();
    }

    /**
     * The send runs later on the report thread and the instance is checked then, not now. The
     * method returns 0 whether the task was queued or dropped, and the native return value is
     * discarded.
     */
    public static int sendDataByDC(String data) {
        postDcTask(() -> {
            if (isNativeExists()) {
                nativeSendDataByDC(data);
            }
        });
        return 0;
    }

    /**
     * The level is converted inside the task, so a null level fails on the report thread rather
     * than in the caller.
     */
    public static void sendLogReport(String log, BRTCCoreLogLevel logLevel, int category) {
        postDcTask(() -> {
            if (isNativeExists()) {
                nativeSendLogReport(log, logLevel.getNativeIndex(), category);
            }
        });
    }

    /**
     * Null description or params become empty strings before the native call.
     */
    public static void reportSdkError(int code, String desc, String params) {
        postDcTask(() -> {
            if (isNativeExists()) {
                nativeSdkErrorReport(code, desc == null ? "" : desc, params == null ? "" : params);
            }
        });
    }

    /**
     * Keeps the handle returned for this request, which replaces the one stored before; the
     * listener receives the native reply.
     */
    public static void requestRoomInfo(BRTCCoreVTParams params, BRTCCoreVTCallbackListener listener) {
        if (!isNativeExists()) {
            return;
        }
        nativeBRTCCoreVTCallback = nativeRequestVT(params, listener);
    }

    /**
     * A silent no-op when no instance exists, so the caller gets no sign the join did not start.
     */
    public static void joinRoom(BRTCCoreRoomParams roomParams) {
        if (!isNativeExists()) {
            return;
        }

        nativeEnterRoom(roomParams);
    }

    public static void joinBliveRoom(BliveRoomParams originParams) {
        if (!isNativeExists()) {
            return;
        }

        nativeBliveEnterRoom(originParams);
    }

    /**
     * Leaves the room and then frees room resources; both steps are skipped when no instance
     * exists.
     */
    public static void exitRoom() {
        if (!isNativeExists()) {
            return;
        }
        nativeExitRoom();
        freeRoomResources();
    }

    /**
     * Unlike exitRoom, this path does not call freeRoomResources.
     */
    public static void exitBliveRoom() {
        if (!isNativeExists()) {
            return;
        }
        nativeBliveExitRoom();
    }

    /**
     * The role is sent as its role index, so role must be non-null.
     */
    public static void switchRole(BRTCCoreRoomParams.BRTCCoreRoleType role) {
        if (!isNativeExists()) {
            return;
        }
        nativeSwitchRole(role.getRoleIndex());
    }

    public static void bliveSwitchRole(BliveRoomParams.BliveRoleType role) {
        if (!isNativeExists()) {
            return;
        }
        nativeBliveSwitchRole(role.getRoleIndex());
    }

    public static void startMixTranscode(BliveMixTranscodeParams params) {
        if (!isNativeExists()) {
            return;
        }
        nativeStartMixTranscode(params);
    }

    public static void stopMixTranscode(String mixTaskId) {
        if (!isNativeExists()) {
            return;
        }
        nativeStopMixTranscode(mixTaskId);
    }

    /**
     * Returns null when no instance exists.
     */
    public static BliveQueryMixStreamInfo queryBliveMixStreamInfo(String streamId, int encodeType, String extraInfo) {
        if (!isNativeExists()) {
            return null;
        }
        return nativeQueryMixStreamInfo(streamId, encodeType, extraInfo);
    }

    public static void addBliveActionReport(BliveActionReport report) {
        if (!isNativeExists()) {
            return;
        }
        nativeAddBliveActionReport(report);
    }

    /**
     * Returns -1 when no instance exists, otherwise the native code.
     */
    public static int setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        if (!isNativeExists()) {
            return -1;
        }
        return nativeSetDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    /**
     * Returns false when no instance exists; the array and its size are passed separately to
     * native code.
     */
    public static boolean sendCustomCmdMsg(int cmdId, byte[] data, int dataSize, boolean reliable, boolean ordered) {
        if (!isNativeExists()) {
            return false;
        }
        return nativeSendCustomCmdMsg(cmdId, data, dataSize, reliable, ordered);
    }

    /**
     * Returns false when no instance exists; data, repeat count and size go to native code
     * unchanged.
     */
    public static boolean sendSEIMsg(byte[] data, int repeatCount, int dataSize) {
        if (!isNativeExists()) {
            return false;
        }
        return nativeSendSEIMsg(data, repeatCount, dataSize);
    }

    /**
     * Only records the field trials in the SDK config; no native call is made here.
     */
    public static void addFieldTrials(String fieldTrials) {
        VloudSDKConfig.addFieldTrials(fieldTrials);
    }

    public static String getAllFieldTrails() {
        return VloudSDKConfig.getFieldTrials();
    }

    /**
     * Recorded in the media option without a native instance check.
     */
    public static void setVideoDecoderWHLimit(int width, int height) { mediaOption.setVideoDecoderWHLimit(width, height); }

    public static void setVideoAdapter(FieldTrialConfig.VideoLowQualityType qualityType) {
        VloudSDKConfig.setVideoAdapter(qualityType);
    }

    public static void setOpusEncodeRedundancy(float redundancy) {
        VloudSDKConfig.setOpusEncodeRedundancy(redundancy);
    }

    /**
     * The per-user limit is stored in the media option, with no instance check.
     */
    public static void addVideoDecoderLimitInfo(String userId, int minResolution) {
        mediaOption.addVideoDecoderLimitInfo(userId, minResolution);
    }

    /**
     * This setter and the audio device setters below go to the media option without checking the
     * native handle, so they can be used before the instance exists.
     */
    public static void setAcousticEchoCanceler(boolean enable) {
        mediaOption.setAcousticEchoCanceler(enable);
    }

    public static void setNoiseSuppressor(boolean enable) {
        mediaOption.setNoiseSuppressor(enable);
    }

    public static void setAutomaticGainControl(boolean enable) {
        mediaOption.setAutomaticGainControl(enable);
    }

    public static void setToggleAudioSource(boolean toggleAudioSource) {
        mediaOption.setToggleAudioSource(toggleAudioSource);
    }

    public static void setSpeakerMute(boolean mute) {
        mediaOption.setSpeakerMute(mute);
    }

    public static void setSpeakerPhoneOn(boolean on) {
        mediaOption.setSpeakerPhoneOn(on);
    }

    public static void setAudioRoute(AudioRoutingController.AudioRoute audioRoute) {
        mediaOption.setAudioRoute(audioRoute);
    }

    public static AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        return mediaOption.getCurrentAudioRoute();
    }

    public static int getSpeakerVolume(boolean isSystemVolume) {
        return mediaOption.getSpeakerVolume(isSystemVolume);
    }

    public static void setSpeakerVolume(int volume) {
        mediaOption.setSpeakerVolume(volume);
    }

    public static void setMicrophoneMute(boolean mute) {
        mediaOption.setMicrophoneMute(mute);
    }

    public static void setMicrophoneVolume(int volume) {
        mediaOption.setMicrophoneVolume(volume);
    }

    public static int getMicrophoneVolume() {
        return mediaOption.getMicrophoneVolume();
    }

    /**
     * The media option starts local audio even when no native instance exists; the native start
     * with the quality's native index follows only when one does.
     */
    public static void startLocalAudio(BRTCCoreAudioQuality quality) {
        mediaOption.startLocalAudio();
        if (!isNativeExists()) {
            return;
        }
        nativeStartLocalAudio(quality.getNativeIndex());
    }

    /**
     * Mirrors startLocalAudio: the media option stops first, and the native stop runs only when an
     * instance exists.
     */
    public static void stopLocalAudio() {
        mediaOption.stopLocalAudio();
        if (!isNativeExists()) {
            return;
        }
        nativeStopLocalAudio();
    }

    public static void setSystemVolumeType(int systemVolumeType) {
        mediaOption.setSystemVolumeType(systemVolumeType);
    }

    public static void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback) {
        mediaOption.setRecordErrorCallback(errorCallback);
    }

    public static void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback errorCallback) {
        mediaOption.setTrackErrorCallback(errorCallback);
    }

    public static void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback stateCallback) {
        mediaOption.setRecordStateCallback(stateCallback);
    }

    public static void setTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback stateCallback) {
        mediaOption.setTrackStateCallback(stateCallback);
    }

    public static void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback routeStateCallback) {
        mediaOption.setAudioRouteStateCallback(routeStateCallback);
    }

    public static void enablePreCreateAudioRecord(boolean enablePreCreate) {
        mediaOption.enablePreCreateAudioRecord(enablePreCreate);
    }

    public static void useLegacyAudioTrack(boolean useLegacyAudioTrack) {
        mediaOption.useLegacyAudioTrack(useLegacyAudioTrack);
    }

    public static void enableAutoRequestAudioFocus(boolean enable) {
        mediaOption.enableAutoRequestAudioFocus(enable);
    }

    /**
     * Returns the media option's result unchanged.
     */
    public static int setPreferredAudioInput(AudioDeviceInfo audioDeviceInfo) {
        return mediaOption.setPreferredAudioInput(audioDeviceInfo);
    }

    public static void updateAudioMode(int audioMode) {
        mediaOption.updateAudioMode(audioMode);
    }

    public static EglBase.Context getEglBaseContext() {
        return mediaOption.getEglBaseContext();
    }

    /**
     * Returns the handle produced by the media option; no native instance check.
     */
    public static long createVideoSource(boolean isScreencast) {
        return mediaOption.createVideoSource(isScreencast);
    }

    /**
     * Encoder parameters go to native code only when an instance exists.
     */
    public static void setVideoEncoderParam(BRTCCoreVideoEncParam param) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVideoEncoderParam(param);
    }

    public static void setSubStreamEncoderParam(BRTCCoreVideoEncParam param) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetSubStreamEncoderParam(param);
    }

    public static void setNetworkQosParam(BRTCCoreNetworkQosParam param) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetNetworkQosParam(param);
    }

    public static void setVideoEncoderRotation(BRTCCoreVideoRotation rotation) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVideoEncoderRotation(rotation);
    }

    public static void setVideoEncoderMirror(boolean mirror) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVideoEncoderMirror(mirror);
    }

    /**
     * Returns -1 when no instance exists, otherwise the native sink handle.
     */
    public static long createNativeVideoSink(VideoSink videoSink) {
        if (!isNativeExists()) {
            return -1;
        }
        return nativeCreateVideoSink(videoSink);
    }

    /**
     * Both arguments are raw native handles passed through unchanged.
     */
    public static void startLocalPreview(long surfaceView, long rendererEvents) {
        if (!isNativeExists()) {
            return;
        }
        nativeStartLocalPreview(surfaceView, rendererEvents);
    }

    /**
     * The stream type is sent as its native index together with the raw source handle.
     */
    public static void UpdateVideoSource(BRTCCoreVideoStreamType streamType, long sourcePointer) {
        if (!isNativeExists()) {
            return;
        }
        nativeUpdateVideoSource(streamType.getNativeIndex(), sourcePointer);
    }

    public static void stopLocalPreview() {
        if (!isNativeExists()) {
            return;
        }
        nativeStopLocalPreview();
    }

    public static void muteLocalAudio(boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteLocalAudio(mute);
    }

    public static void muteLocalVideo(BRTCCoreVideoStreamType streamType, boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteLocalVideo(streamType.getNativeIndex(), mute);
    }

    public static void enableFakeAudioSourcePlay(boolean enable) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableFakeAudioSourcePlay(enable);
    }

    /**
     * Only the first provider is registered; later calls are ignored until freeRoomResources
     * zeroes the handle.
     */
    public static void setDeviceMetricsProvider(BRTCCoreDeviceMetrics metrics) {
        if (!isNativeExists()) {
            return;
        }

        if (nativeDeviceMetricsProvider == 0) {
            nativeDeviceMetricsProvider = nativeSetDeviceMetricsProvider(metrics);
        }
    }

    public static void muteRemoteAudio(String userId, boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteRemoteAudio(userId, mute);
    }

    public static void muteAllRemoteAudio(boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteAllRemoteAudio(mute);
    }

    public static void setRemoteAudioVolume(String userId, int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetRemoteAudioVolume(userId, volume);
    }

    public static void startRemoteView(String userId, BRTCCoreVideoStreamType streamType,
                                       long videoView) {
        if (!isNativeExists()) {
            return;
        }
        nativeStartRemoteView(userId, streamType.getNativeIndex(), videoView);
    }

    /**
     * Image bytes, type, length and frame rate are passed through unchanged.
     */
    public static void setVideoMuteImage(byte[] data, int type, int length, int fps) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVideoMuteImage(data, type, length, fps);
    }

    public static void stopRemoteView(String userId, BRTCCoreVideoStreamType streamType) {
        if (!isNativeExists()) {
            return;
        }
        nativeStopRemoteView(userId, streamType.getNativeIndex());
    }

    public static void stopAllRemoteView() {
        if (!isNativeExists()) {
            return;
        }
        nativeStopAllRemoteView();
    }

    public static void muteRemoteVideo(String userId, BRTCCoreVideoStreamType streamType,
                                       boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteRemoteVideoStream(userId, streamType.getNativeIndex(), mute);
    }

    public static void muteAllRemoteVideo(boolean mute) {
        if (!isNativeExists()) {
            return;
        }
        nativeMuteAllRemoteVideoStreams(mute);
    }

    /**
     * The enable flag and the small stream's encoder parameters go to native code together.
     */
    public static void enableSmallVideoStream(boolean enable, BRTCCoreVideoEncParam param) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableSmallVideoStream(enable, param);
    }

    public static void setRemoteVideoStreamType(String userId, BRTCCoreVideoStreamType streamType) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetRemoteVideoStreamType(userId, streamType.getNativeIndex());
    }

    /**
     * The SDK config is updated only when an instance exists, then native code gets the same flag.
     */
    public static void setVideoFallbackEnable(boolean enable) {
        if (!isNativeExists()) {
            return;
        }
        VloudSDKConfig.setVideoFallbackEnable(enable);
        nativeSetVideoFallbackEnable(enable);
    }

    /**
     * The stream type's native index is sent as the second native argument.
     */
    public static void setVideoSvcEnable(boolean enable, BRTCCoreVideoStreamType streamType) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVideoSvcEnable(enable, streamType.getNativeIndex());
    }

    /**
     * Stream type and source type become their native indexes; size, offsets, z-order and
     * visibility pass through unchanged.
     */
    public static void setWaterMark(BRTCCoreVideoStreamType streamType, byte[] data, BRTCCoreWaterMarkSrcType srcType,
                                    int dstWidth, int dstHeight, float xOffset, float yOffset,
                                    float zOrder, boolean isVisible) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetWaterMark(streamType.getNativeIndex(), data, srcType.getTypeIndex(), dstWidth, dstHeight, xOffset, yOffset, zOrder, isVisible);
    }

    /**
     * Returns 0 when no instance exists, which cannot be told apart from a real volume of 0.
     */
    public static int getAudioCaptureVolume() {
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetAudioCaptureVolume();
    }

    public static void setAudioCaptureVolume(int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetAudioCaptureVolume(volume);
    }

    /**
     * Returns 0 when no instance exists, like getAudioCaptureVolume.
     */
    public static int getAudioPlayoutVolume() {
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetAudioPlayoutVolume();
    }

    public static void setAudioPlayoutVolume(int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetAudioPlayoutVolume(volume);
    }

    /**
     * The projection handle and renderer events handle are raw native values passed through
     * unchanged.
     */
    public static void startScreenCapture(BRTCCoreVideoStreamType streamType, BRTCCoreVideoEncParam param, long projectIntent, long rendererEvents) {
        if (!isNativeExists()) {
            return;
        }
        nativeStartScreenCapture(streamType.getNativeIndex(), param, projectIntent, rendererEvents);
    }

    public static void pauseScreenCapture() {
        if (!isNativeExists()) {
            return;
        }
        nativePauseScreenCapture();
    }

    public static void resumeScreenCapture() {
        if (!isNativeExists()) {
            return;
        }
        nativeResumeScreenCapture();
    }

    public static void stopScreenCapture() {
        if (!isNativeExists()) {
            return;
        }
        nativeStopScreenCapture();
    }

    public static void enableVoiceEarMonitor(boolean isEnable) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableVoiceEarMonitor(isEnable);
    }

    public static void setVoiceEarMonitorVolume(int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVoiceEarMonitorVolume(volume);
    }

    /**
     * Interval in milliseconds and the voice-activity flag go to native code unchanged.
     */
    public static void enableAudioVolumeEvaluation(int intervalMS, boolean enableVAD) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableAudioVolumeEvaluation(intervalMS, enableVAD);
    }

    public static void setVoiceCaptureVolume(int voiceVolume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVoiceCaptureVolume(voiceVolume);
    }

    public static void setVoicePitch(float pitch) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetVoicePitch(pitch);
    }

    /**
     * The returned handle replaces the stored one, and freeRoomResources releases it at room exit.
     */
    public static void setMusicObserver(int id, BRTCCoreMusicPlayObserver observer) {
        if (!isNativeExists()) {
            return;
        }
        nativeBRTCCoreMusicPlayObserver = nativeSetMusicObserver(id, observer);
    }

    public static void startPlayMusic(BRTCCoreAudioMusicParam audioMusicParam) {
        if (!isNativeExists()) {
            return;
        }
        nativeStartPlayMusic(audioMusicParam);
    }

    public static void stopPlayMusic(int id) {
        if (!isNativeExists()) {
            return;
        }
        nativeStopPlayMusic(id);
    }

    public static void pausePlayMusic(int id) {
        if (!isNativeExists()) {
            return;
        }
        nativePausePlayMusic(id);
    }

    public static void resumePlayMusic(int id) {
        if (!isNativeExists()) {
            return;
        }
        nativeResumePlayMusic(id);
    }

    public static void setAllMusicVolume(int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetAllMusicVolume(volume);
    }

    public static void setMusicPublishVolume(int id, int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetMusicPublishVolume(id, volume);
    }

    public static void setMusicPlayoutVolume(int id, int volume) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetMusicPlayoutVolume(id, volume);
    }

    /**
     * Returns 0 when no instance exists.
     */
    public static long getMusicCurrentPosInMS(int id) {
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetMusicCurrentPosInMS(id);
    }

    /**
     * Returns 0 when no instance exists or the native code returns 0.
     */
    public static long getMusicDurationInMS(String filePath) {
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetMusicDurationInMS(filePath);
    }

    /**
     * The int position is widened to the long that the native method takes.
     */
    public static void seekMusicToPosInTime(int id, int pos) {
        if (!isNativeExists()) {
            return;
        }
        nativeSeekMusicToPosInTime(id, pos);
    }

    public static void setMusicPitch(int id, float pitch) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetMusicPitch(id, pitch);
    }

    public static void setMusicSpeedRate(int id, float speedRate) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetMusicSpeedRate(id, speedRate);
    }

    public static void setMusicScratchSpeedRate(int id, float speedRate) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetMusicScratchSpeedRate(id, speedRate);
    }

    /**
     * The integer level is passed through without mapping.
     */
    public static void setLogLevel(int level) {
        if (!isNativeExists()) {
            return;
        }
        nativeSetLogLevel(level);
    }

    /**
     * Swaps the listener on the log dispatcher; there is no native call, and output reaches it
     * while the dispatcher is registered.
     */
    public static void setLogCallback(BRTCCoreLogCallback logListener) {
        defaultLogCallback.setLogListener(logListener);
    }

    /**
     * Adds the listener to the audio frame dispatcher; the native registration from initBRTCCore
     * stays.
     */
    public static void setAudioFrameCallback(BRTCCoreAudioFrameCallback audioFrameCallback) {
        defaultAudioFrameCallback.registerListener(audioFrameCallback);
    }

    /**
     * Passes 0 as the surface texture handle, so no texture is supplied from this path.
     */
    public static void enableCustomVideoCapture(BRTCCoreVideoStreamType streamType, boolean enable) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableCustomVideoCapture(streamType.getNativeIndex(), enable, 0);
    }

    /**
     * The frame is sent under the stream type's native index.
     */
    public static void sendCustomVideoData(BRTCCoreVideoStreamType streamType,
                                           BRTCCoreVideoFrame videoFrame) {
        if (!isNativeExists()) {
            return;
        }
        nativeSendCustomVideoData(streamType.getNativeIndex(), videoFrame);
    }


    public static void enableCustomAudioCapture(boolean enable) {
        if (!isNativeExists()) {
            return;
        }
        nativeEnableCustomAudioCapture(enable);
    }

    /**
     * Audio frames are forwarded only when an instance exists.
     */
    public static void sendCustomAudioData(BRTCCoreAudioFrame audioFrame) {
        if (!isNativeExists()) {
            return;
        }
        nativeSendCustomAudioData(audioFrame);
    }

    //////////////////////////////////////////////////////////////////////////
    //////////                     JNI   APIs                       //////////
    //////////////////////////////////////////////////////////////////////////

    /////////////////////////////global/////////////////////////////////////
    private static native void nativeUnInitialize();

    /**
     * Receives the global config and the media option; its result becomes the initialized flag.
     */
    private static native boolean nativeInitialize(BRTCCoreGlobalConfig globalConfig,
                                                   BRTCCoreMediaOption initMediaOption);

    /**
     * createNativeInstance treats a zero return as failure to create.
     */
    private static native long nativeCreateBRTCCoreInstance();

    private static native void nativeDestroyBRTCCoreInstance();

    private static native void nativeCallExperimentalAPI(String jsonStr);

    private static native int nativeCreateDataChannel();

    private static native void nativeDestroyDataChannel();


    /**
     * Its result is discarded by sendDataByDC.
     */
    private static native int nativeSendDataByDC(String data);

    /**
     * Takes the log level as its native index; its result is discarded by sendLogReport.
     */
    private static native int nativeSendLogReport(String log, int logLevel, int category);

    /**
     * @param code   错误码
     * @param desc   错误描述
     * @param params 预留字段
     */
    private static native int nativeSdkErrorReport(int code, String desc, String params);
    ////////////////////////////////////////////////////////////////////////

    private static native long nativeRequestVT(BRTCCoreVTParams params,
                                               BRTCCoreVTCallbackListener vtCallback);

    /**
     * Room parameters are passed as the Java object itself.
     */
    private static native void nativeEnterRoom(BRTCCoreRoomParams params);

    /**
     * exitRoom calls freeRoomResources right after this returns.
     */
    private static native void nativeExitRoom();

    private static native int nativeSwitchRole(int role);

    private static native int nativeStartMixTranscode(BliveMixTranscodeParams params);

    private static native int nativeStopMixTranscode(String mixTaskId);

    private static native BliveQueryMixStreamInfo nativeQueryMixStreamInfo(String streamId, int encodeType, String extraInfo);

    private static native void nativeBliveEnterRoom(BliveRoomParams params);

    private static native void nativeBliveExitRoom();

    private static native int nativeBliveSwitchRole(int role);

    private static native void nativeAddBliveActionReport(BliveActionReport params);

    ////////////////////////////////////////////////////////////////////////
    private static native int nativeSetDefaultStreamRecvMode(boolean autoRecvAudio,
                                                             boolean autoRecvVideo);

    private static native boolean nativeSendCustomCmdMsg(int cmdId, byte[] data, int dataSize,
                                                         boolean reliable, boolean ordered);

    private static native boolean nativeSendSEIMsg(byte[] data, int repeatCount, int dataSize);

    private static native void nativeStartLocalAudio(int quality);

    private static native void nativeStopLocalAudio();

    private static native int nativeStartLocalPreview(long surfaceView, long sink);

    private static native int nativeUpdateVideoSource(int streamType, long sourcePointer);

    private static native long nativeCreateVideoSink(VideoSink sink);

    private static native void nativeStopLocalPreview();

    private static native void nativeMuteLocalAudio(boolean mute);

    private static native void nativeMuteLocalVideo(int streamType, boolean mute);

    private static native void nativeEnableFakeAudioSourcePlay(boolean enable);

    /**
     * The returned handle is kept until freeRoomResources releases it.
     */
    private static native long nativeSetDeviceMetricsProvider(BRTCCoreDeviceMetrics metrics);

    private static native void nativeMuteRemoteAudio(String userId, boolean mute);

    private static native void nativeMuteAllRemoteAudio(boolean mute);

    private static native void nativeSetRemoteAudioVolume(String userId, int volume);

    private static native int nativeStartRemoteView(String userId, int streamType, long videoView);

    private static native void nativeSetVideoMuteImage(byte[] data, int type, int length, int fps);

    private static native int nativeStopRemoteView(String userId, int streamType);

    private static native void nativeStopAllRemoteView();

    private static native int nativeMuteRemoteVideoStream(String userId, int streamType,
                                                         boolean mute);

    private static native int nativeMuteAllRemoteVideoStreams(boolean mute);

    private static native void nativeEnableSmallVideoStream(boolean enable,
                                                            BRTCCoreVideoEncParam param);

    private static native void nativeSetRemoteVideoStreamType(String userId, int streamType);

    private static native void nativeSetVideoEncoderParam(BRTCCoreVideoEncParam param);

    private static native void nativeSetSubStreamEncoderParam(BRTCCoreVideoEncParam param);

    private static native void nativeSetNetworkQosParam(BRTCCoreNetworkQosParam qosParam);

    private static native void nativeSetVideoEncoderRotation(BRTCCoreVideoRotation rotation);

    private static native void nativeSetVideoEncoderMirror(boolean mirror);

    private static native void nativeSetVideoFallbackEnable(boolean enable);

    /**
     * setVideoSvcEnable passes a stream type's native index as the second argument.
     */
    private static native void nativeSetVideoSvcEnable(boolean enable, int svcLevel);

    private static native void nativeSetWaterMark(int streamType, byte[] data, int srcType, int dstWidth,
                                                  int dstHeight, float xOffset,
                                                  float yOffset, float zOrder,boolean isVisible);

    private static native int nativeGetAudioCaptureVolume();

    private static native void nativeSetAudioCaptureVolume(int volume);

    private static native int nativeGetAudioPlayoutVolume();

    private static native void nativeSetAudioPlayoutVolume(int volume);

    private static native void nativeStartScreenCapture(int streamType,
                                                        BRTCCoreVideoEncParam param,
                                                        long projectIntent, long rendererEvents);

    private static native void nativePauseScreenCapture();

    private static native void nativeResumeScreenCapture();

    private static native void nativeStopScreenCapture();

    private static native void nativeEnableVoiceEarMonitor(boolean isEnable);

    private static native void nativeSetVoiceEarMonitorVolume(int volume);

    private static native void nativeEnableAudioVolumeEvaluation(int intervalMs, boolean enable);

    private static native void nativeSetVoiceCaptureVolume(int volume);

    private static native void nativeSetVoicePitch(float pitch);

    /**
     * The returned handle is kept and released through JniCommon.nativeReleaseRef.
     */
    private static native long nativeSetMusicObserver(int id,
                                                      BRTCCoreMusicPlayObserver playObserver);

    private static native void nativeStartPlayMusic(BRTCCoreAudioMusicParam musicParam);

    private static native void nativeStopPlayMusic(int id);

    private static native void nativePausePlayMusic(int id);

    private static native void nativeResumePlayMusic(int id);

    private static native void nativeSetAllMusicVolume(int volume);

    private static native void nativeSetMusicPublishVolume(int id, int volume);

    private static native void nativeSetMusicPlayoutVolume(int id, int volume);

    private static native long nativeGetMusicCurrentPosInMS(int id);

    private static native long nativeGetMusicDurationInMS(String path);

    /**
     * Takes a long position; seekMusicToPosInTime widens its int argument.
     */
    private static native void nativeSeekMusicToPosInTime(int id, long pos);

    private static native void nativeSetMusicPitch(int id, float pitch);

    private static native void nativeSetMusicSpeedRate(int id, float rate);

    private static native void nativeSetMusicScratchSpeedRate(int id, float speedRate);

    private static native void nativeSetLogLevel(int level);

    /**
     * Returns a handle that destroyNativeInstance releases through JniCommon.nativeReleaseRef.
     */
    private static native long nativeSetLogCallback(BRTCCoreLogCallback logListener);

    /**
     * Returns a handle that destroyNativeInstance releases through JniCommon.nativeReleaseRef.
     */
    private static native long nativeSetCallback(BRTCCoreCallbackListener listener);

    /**
     * Returns a handle that destroyNativeInstance releases through JniCommon.nativeReleaseRef.
     */
    private static native long nativeSetAudioFrameCallback(BRTCCoreAudioFrameCallback callback);

    /**
     * enableCustomVideoCapture always passes 0 for the surface texture handle.
     */
    private static native void nativeEnableCustomVideoCapture(int streamType, boolean enable, long surfaceTexture);

    private static native void nativeSendCustomVideoData(int streamType, BRTCCoreVideoFrame VideoFrame);

    private static native void nativeEnableCustomAudioCapture(boolean enable);

    private static native void nativeSendCustomAudioData(BRTCCoreAudioFrame audioFrame);
}
