/*
 * Adapts a channel-style RTC interface onto the BRTC engine. Calls on this class become BRTCEx
 * calls, and the BRTC callbacks that reach brtcListener become IRtcEngineEventHandler callbacks
 * sent to every registered handler. Integer user ids travel to BRTC as decimal strings and are
 * parsed back from the strings in callbacks. API calls and callbacks share some state: the channel
 * name and uid stored by joinChannel, the video flag and local canvas that onEnterRoom uses to
 * start preview, and the remote canvas map that leaveChannel and remote-leave events tear down.
 * Most engine-backed methods return -7 when no engine instance was obtained and 0 otherwise, and
 * all audio mixing goes through one random track id registered with the music observer at
 * construction.
 */
package org.jaltavia.io.agora.rtc.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.baijiayun.RendererCommon;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.io.agora.rtc.Constants;
import org.jaltavia.io.agora.rtc.IAudioEffectManager;
import org.jaltavia.io.agora.rtc.IRtcEngineEventHandler;
import org.jaltavia.io.agora.rtc.RtcEngineEx;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;
import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;

public class RtcEngineImpl extends RtcEngineEx implements IAudioEffectManager {
    private static final String TAG = "RtcEngine";

    /**
     * Held weakly so this object does not keep the Context alive; getContext returns null once it
     * has been collected.
     */
    private WeakReference<Context> mContext;
    private BRTCEx mBrtcEx;
    private String mChannelName;
    private int mUid;
    private String mAppId;
    private VideoCanvas mLocalVideoCanvas;
    /**
     * Keyed by remote uid. It stays null until the first setupRemoteVideo call, which is why
     * leaveChannel and onRemoteUserLeaveRoom check it for null.
     */
    private Map<Integer, VideoCanvas> mRemoteVideoCanvas;
    /**
     * Used as a concurrent set: the Integer value is always 0 and only the keys are read.
     * Iterating the key set is weakly consistent, so a handler added during a dispatch may or may
     * not get that event, and no ConcurrentModificationException is thrown.
     */
    private final ConcurrentHashMap<IRtcEngineEventHandler, Integer> mRtcHandlers = new ConcurrentHashMap<>();
    private Constants.AudioProfile mAudioProfile = Constants.AudioProfile.DEFAULT;
    private Constants.AudioScenario mAudioScenario = Constants.AudioScenario.DEFAULT;
    private boolean mIsFrontCamera = true;
    /**
     * Set by enableVideo and cleared by disableVideo whether or not an engine exists; onEnterRoom
     * reads it, so enableVideo called before joinChannel still unmutes and previews video once the
     * room is entered.
     */
    private boolean mVideoEnabled;

    /**
     * Quality used when enableLocalAudio(true) restarts capture; nothing in this class changes it
     * from the default.
     */
    private BRTCDef.BRTCAudioQuality mAudioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;

    /**
     * Picked once per instance and may be any int, negative included. It is the only music id
     * registered with the observer and the id passed to every mixing call, so each new mixing
     * track reuses it.
     */
    private final int mMusicFileId;

    /**
     * Built lazily by the first enableDualStreamMode call and reused after that.
     */
    private BRTCDef.BRTCVideoEncParam mSmallVideoEncParam;

    @Override
    public int setLogFile(String filePath) {
        // Returns -7 when no engine instance was obtained, the same code the other engine-backed
        // methods use.
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.setLogFile(filePath);

        return 0;
    }

    /**
     * Field initializers, including brtcListener and musicPlayObserver, run before this body, so
     * both are non-null when initBrtc registers them. The handler is added before the engine is
     * set up.
     */
    public RtcEngineImpl(Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        mMusicFileId = new Random().nextInt();
        addHandler(handler);
        initBrtc(context);
    }

    private boolean initBrtc(Context context) {
        // The shared instance is cast to BRTCEx; an instance of another type would throw
        // ClassCastException. The boolean result only tells whether an instance was obtained.
        mBrtcEx = (BRTCEx) BRTC.sharedInstance(context);

        if (mBrtcEx != null) {
            mBrtcEx.setListener(brtcListener);
            mBrtcEx.setConsoleEnabled(true);
            mBrtcEx.setLogLevel(BRTCDef.BRTCLogLevel.BRTCLogLevelDebug);

            // Music events are observed for mMusicFileId only, the id every mixing method below
            // passes.
            mBrtcEx.getAudioEffectManager().setMusicObserver(mMusicFileId, musicPlayObserver);

            return true;
        } else {
            return false;
        }
    }

    public Context getContext() {
        return mContext.get();
    }

    public void doDestroy() {
        // Goes through the static BRTC.destroySharedInstance rather than through mBrtcEx.
        BRTC.destroySharedInstance();
    }

    public void reinitialize(Context context, String appId, IRtcEngineEventHandler handler) {
        // Only the handler is taken; the engine, context and app id from construction stay as they
        // were.
        addHandler(handler);
    }

    @Override
    public void addHandler(IRtcEngineEventHandler handler) {
        // Null handlers are skipped, since ConcurrentHashMap rejects null keys. Adding the same
        // handler twice leaves one entry, so it is notified once per event.
        if (handler != null) {
            mRtcHandlers.put(handler, 0);
        }
    }

    /**
     * Each overridden BRTC callback either maps to handler calls or has an empty body and is
     * dropped. Every String user id is converted with Integer.parseInt, matching how joinChannel
     * sends the local uid; an id that is not a decimal int throws NumberFormatException inside the
     * callback.
     */
    private final BRTCListener brtcListener = new BRTCListenerEx() {
        @Override
        public void onEnterRoom(long result) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The room result is passed through as the last argument, narrowed to int.
                // mChannelName and mUid are the values joinChannel stored, including a generated
                // uid when 0 was given.
                handler.onJoinChannelSuccess(mChannelName, mUid, (int) result);
            }
            // Video enabled before entering the room starts here: local video is unmuted, then a
            // preview starts if setupLocalVideo supplied a view, which is cast to SurfaceView.
            if (mVideoEnabled) {
                mBrtcEx.muteLocalVideo(false);
                if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != null) {
                    mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
                }
            }
            // Start and unmute local audio by default; enableLocalAudio(false) stops it
            mBrtcEx.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
            mBrtcEx.muteLocalAudio(false);
        }

        @Override
        public void onExitRoom(int reason) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // A fresh RtcStats is reported, not figures gathered during the session.
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {

        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                handler.onUserJoined(Integer.parseInt(userId), -1);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int code) {
            // The departed user's renderer is stopped and released and its canvas removed before
            // handlers are told, so the map no longer holds that uid when onUserOffline fires.
            if (mRemoteVideoCanvas != null && mRemoteVideoCanvas.containsKey(Integer.parseInt(userId))) {
                VideoCanvas videoCanvas = mRemoteVideoCanvas.get(Integer.parseInt(userId));
                if (videoCanvas != null && videoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                    // Stop the remote-view, unattached BRTCSurfaceRender
                    mBrtcEx.stopRemoteView(userId, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    ((BRTCSurfaceViewRenderer) videoCanvas.view).release();
                }
                mRemoteVideoCanvas.remove(Integer.parseInt(userId));
            }

            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // BRTC's leave code is passed as the second argument unchanged.
                handler.onUserOffline(Integer.parseInt(userId), code);
            }
        }

        @Override
        public void onCameraDidReady() {
        }

        @Override
        public void onMicDidReady() {

        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                // 6: remote unmuted, 5: remote muted
                int reason = available ? 6 : 5;
                // State 1 when video is available and 0 when not, with -1 as the last argument
                // since no timing is known.
                handler.onRemoteVideoStateChanged(Integer.parseInt(userId),
                        available ? 1 : 0, reason, -1);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                // 6: remote unmuted, 5: remote muted
                int reason = available ? 6 : 5;
                // Same mapping as video: state 1 or 0, reason 6 or 5, and -1 as the last argument.
                handler.onRemoteAudioStateChanged(Integer.parseInt(userId),
                        available ? 1 : 0, reason, -1);
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                handler.onFirstRemoteAudioFrame(Integer.parseInt(userId), -1);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int width, int height, int streamType) {

        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // streamType is ignored, so the first frame of any local stream type produces the same
            // callback.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                handler.onFirstLocalVideoFramePublished(-1);
            }
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                //TODO elapsed
                handler.onFirstLocalAudioFrame(-1);
                // One BRTC event is reported both as the first captured and as the first published
                // local audio frame.
                handler.onFirstLocalAudioFramePublished(-1);
            }
        }

        @Override
        public void onFirstVideoFrameDecoded(String userId, int width, int height, int streamType) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Width and height pass through unchanged, and streamType is given as the fourth
                // argument.
                handler.onFirstRemoteVideoDecoded(Integer.parseInt(userId), width, height, streamType);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> list, int totalVolume) {

        }

        @Override
        public void onError(int errorCode, String errMsg, Bundle extraInfo) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Only the code is forwarded; errMsg and extraInfo are dropped.
                handler.onError(errorCode);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {

        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {

        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {

        }

        @Override
        public void onControlStreamFailed(String userId, int streamType, int opCode, boolean isMuted) {

        }

        @Override
        public void onConnectionLost() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // A lost connection is reported to each handler as an interruption first, then as
                // a loss.
                handler.onConnectionInterrupted();
                handler.onConnectionLost();
            }
        }

        @Override
        public void onTryToReconnect() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Reconnect attempts are reported as state 4 and recovery below as state 3, both
                // with reason 16.
                handler.onConnectionStateChanged(4, 16);
            }
        }

        @Override
        public void onConnectionRecovery() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onConnectionStateChanged(3, 16);
            }
        }

        @Override
        public void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> list) {
        }

        @Override
        public void onStatistics(BRTCStatistics statistics) {
            // Each remote user yields one audio and one video transport report per handler,
            // sharing jitterBufferDelay and finalLoss and differing only in bitrate. For example,
            // 2 remote users and 3 handlers give 12 transport callbacks; an empty remoteArray
            // leaves only onRtcStats.
            for (BRTCStatistics.BRTCRemoteStatistics remoteStatistics : statistics.remoteArray) {
                for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                    handler.onRemoteAudioTransportStats(Integer.parseInt(remoteStatistics.userId), remoteStatistics.jitterBufferDelay, remoteStatistics.finalLoss, remoteStatistics.audioBitrate);
                    handler.onRemoteVideoTransportStats(Integer.parseInt(remoteStatistics.userId), remoteStatistics.jitterBufferDelay, remoteStatistics.finalLoss, remoteStatistics.videoBitrate);
                }
            }

            // One RtcStats object is built and the same instance is handed to every handler.
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.lastmileDelay = statistics.rtt;
            stats.cpuAppUsage = statistics.appCpu;

            // These fields have no source in BRTCStatistics here and are always reported as 0.
            stats.cpuTotalUsage = 0;
            stats.memoryAppUsageRatio = 0;
            stats.memoryTotalUsageRatio = 0;

            stats.txPacketLossRate = statistics.upLoss;
            stats.rxPacketLossRate = statistics.downLoss;
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onRtcStats(stats);
            }
        }

        @Override
        public void onQueryUser(String s, String[] strings, String[] strings1) {
        }

        @Override
        public void onAudioRouteChange(BRTCDef.BRTCAudioRoute brtcAudioRoute) {
        }

        @Override
        public void onLocalVideoFallback(boolean fallback) {
        }

        @Override
        public void onRemoteVideoFallback(String userId, boolean fallback) {
        }

        @Override
        public void onUserListPageNotify(boolean hasMore) {

        }

        @Override
        public void onScreenCaptureStarted() {

        }

        @Override
        public void onScreenCaptureStoped(int reason) {

        }

        @Override
        public void onScreenCapturePaused() {

        }

        @Override
        public void onScreenCaptureResumed() {

        }

        @Override
        public void onRoomSynced(String roomId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The roomId from the event is reported rather than mChannelName, with -1 as the
                // last argument.
                handler.onRejoinChannelSuccess(roomId, mUid, -1);
            }
        }

        @Override
        public void onAudioRecordSilencedNotify(boolean silenced) {
        }
    };

    /**
     * Registered for mMusicFileId in initBrtc. The id argument is not checked, and progress
     * updates are not forwarded.
     */
    private final BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = new BRTCAudioEffectManager.BRTCMusicPlayObserver() {
        @Override
        public void onStart(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 710: mixing started playing
                handler.onAudioMixingStateChanged(710, errCode);
            }
        }

        @Override
        public void onPlayProgress(int id, long curPtsMS, long durationMS) {
        }

        @Override
        public void onComplete(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 713: all mixing loops completed
                handler.onAudioMixingStateChanged(713, errCode);
            }
        }
    };


    public static boolean checkIfInUIThread(String apiName) {
        // True only on the thread of the main Looper; apiName plays no part in the check.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public int setParameters(String parameters) {
        if (mBrtcEx == null) {
            return -7;
        }

        // The string is passed to callExperimentalAPI as-is, with no parsing here.
        mBrtcEx.callExperimentalAPI(parameters);

        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        // Not supported yet
        LogUtil.i(TAG, "(Not supported yet) setChannelProfile: " + profile);
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        // 1: broadcaster, 2: audience
        if (role != 1 && role != 2) {
            return -2;
        }

        if (mBrtcEx == null) {
            return -7;
        }

        mBrtcEx.switchRole(role == 1
                ? BRTCDef.BRTCRoleType.BRTCRoleAnchor : BRTCDef.BRTCRoleType.BRTCRoleAudience);

        return 0;
    }

    @Override
    public int joinChannel(String token, String channelId, String info, int uid) {
        // Stored before the engine check so the callbacks can read them. The method returns 0 even
        // with no engine, in which case no room is entered.
        mChannelName = channelId;
        mUid = uid;

        if (mBrtcEx != null) {
            // A uid of 0 is replaced by a value from generateRandomDigits(8), and that value is
            // what onJoinChannelSuccess later reports.
            if (mUid == 0) {
                mUid = BRTCUtility.generateRandomDigits(8);
            }
            // The uid is sent as its decimal string, so 1234 becomes "1234"; this is why remote
            // ids are parsed back with Integer.parseInt.
            BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(
                    mAppId,
                    mChannelName,
                    String.valueOf(mUid),
                    token);

            mBrtcEx.enterRoom(params);
        }

        return 0;
    }

    @Override
    public int leaveChannel() {
        if (mBrtcEx == null) {
            return -7;
        }

        // Every remote renderer is stopped and released before exitRoom. The stop uses
        // videoCanvas.uid, which setupRemoteVideo stores under the same key.
        if (mRemoteVideoCanvas != null) {
            for (Integer integer : mRemoteVideoCanvas.keySet()) {
                VideoCanvas videoCanvas = mRemoteVideoCanvas.get(integer);
                if (videoCanvas != null && videoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                    // Stop the remote-view, unattached BRTCSurfaceRender
                    mBrtcEx.stopRemoteView(String.valueOf(videoCanvas.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    ((BRTCSurfaceViewRenderer) videoCanvas.view).release();
                }
            }
            mRemoteVideoCanvas.clear();
        }

        // Handlers get onLeaveChannel later through onExitRoom, not from this method.
        mBrtcEx.exitRoom();

        return 0;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        LogUtil.w(TAG, "(Deprecated) enableWebSdkInteroperability: " + enabled);
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        // Not supported yet
        mAudioProfile = Constants.AudioProfile.values()[profile];
        mAudioScenario = Constants.AudioScenario.values()[scenario];
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // Map the [0, 400] volume onto the BRTC [0, 150] range
        if (mBrtcEx != null) {
            // Multiplying before dividing keeps integer precision, and the result truncates: 100
            // gives 15000 / 400 = 37, 400 gives 150 and 0 gives 0.
            mBrtcEx.setAudioPlayoutVolume(volume * 150 / 400);
        }
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        // The interval is checked before the engine, and 0 passes the check unchanged to
        // enableAudioVolumeEvaluation.
        if (interval < 0) {
            return -2;
        }
        if (mBrtcEx == null) {
            return -7;
        }

        LogUtil.w(TAG, "Not support smooth and report_vad");
        mBrtcEx.enableAudioVolumeEvaluation(interval);
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        if (mBrtcEx == null) {
            return -7;
        }

        if (enabled) {
            // Capture restarts with mAudioQuality.
            mBrtcEx.startLocalAudio(mAudioQuality);
        } else {
            mBrtcEx.stopLocalAudio();
        }

        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.muteLocalAudio(muted);
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mBrtcEx == null) {
            return -7;
        }

        mBrtcEx.muteAllRemoteAudio(muted);
        return 0;
    }

    @Override
    public int enableVideo() {
        // The flag is set before the engine check, so a later onEnterRoom honours it even when
        // this call returns -7.
        mVideoEnabled = true;

        if (mBrtcEx == null) {
            return -7;
        }

        // Without a local canvas view no preview starts here; setupLocalVideo never starts one
        // itself, but onEnterRoom checks again once the room is entered.
        if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != null) {
            mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
        }
        mBrtcEx.muteLocalVideo(false);
        // Enabling video also resumes all remote video, and disableVideo mutes it again, so the
        // pair covers both directions.
        mBrtcEx.muteAllRemoteVideoStreams(false);
        return 0;
    }

    @Override
    public int disableVideo() {
        // Unlike enableVideo, this returns 0 even when there is no engine.
        mVideoEnabled = false;

        if (mBrtcEx != null) {
            mBrtcEx.stopLocalPreview();
            mBrtcEx.muteLocalVideo(true);
            mBrtcEx.muteAllRemoteVideoStreams(true);
        }

        return 0;
    }

    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        if (mBrtcEx == null) {
            return -7;
        }

        // Ignore swapWidthAndHeight, brtc adjust resolution by VideoEncoderConfiguration.ORIENTATION_MODE
        mBrtcEx.setVideoEncoderParam(Constants.convertToBrtcVideoEncParam(profile));

        return 0;
    }

    /**
     * Any constant other than the two fixed modes, adaptive included, maps to automatic resolution
     * mode.
     */
    private BRTCDef.BRTCVideoResolutionMode convertOrientationMode(VideoEncoderConfiguration.ORIENTATION_MODE orientationMode) {
        switch (orientationMode) {
            case ORIENTATION_MODE_ADAPTIVE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
            case ORIENTATION_MODE_FIXED_LANDSCAPE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeLandscape;
            case ORIENTATION_MODE_FIXED_PORTRAIT:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModePortrait;
            default:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
        }
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        // The engine check comes first, so a null config with no engine yields -7 rather than -2.
        if (mBrtcEx == null) {
            return -7;
        }
        if (config == null) {
            return -2;
        }

        BRTCDef.BRTCVideoEncParam brtcVideoEncParam = new BRTCDef.BRTCVideoEncParam();
        brtcVideoEncParam.width = config.dimensions.width;
        brtcVideoEncParam.height = config.dimensions.height;
        brtcVideoEncParam.fps = config.frameRate;
        // Bitrate is copied into bandWidth with no unit conversion here.
        brtcVideoEncParam.bandWidth = config.bitrate;
        brtcVideoEncParam.resolutionMode = convertOrientationMode(config.orientationMode);

        mBrtcEx.setVideoEncoderParam(brtcVideoEncParam);

        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        // Off the main thread nothing is stored and -1000 is returned.
        if (!checkIfInUIThread("setupLocalVideo")) {
            LogUtil.w(TAG, "setupLocalVideo() should be called from UI thread");
            return -1000;
        }

        if (local != null) {
            // A new canvas replaces the stored one. Preview is started later by enableVideo or
            // onEnterRoom, not here.
            mLocalVideoCanvas = local;

            // Only BRTCSurfaceViewRenderer views are initialised, under the canvas's own
            // attachedName; their first rendered frame becomes onFirstLocalVideoFrame with -1 as
            // the last argument.
            if (mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).init(new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int width, int height) {
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            handler.onFirstLocalVideoFrame(width, height, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        Log.i(TAG, "LocalPreview, onFrameResolutionChanged: " + videoWidth + "x" + videoHeight + ", rotation: " + rotation);
                    }
                }, mLocalVideoCanvas.attachedName);
            }
        } else {
            // Release the old attached BRTCSurfaceRender
            Log.i(TAG, "setupLocalVideo with null canvas, release the old attached canvas");
            // A null canvas releases the previous renderer and clears the field, so later preview
            // attempts in enableVideo and onEnterRoom are skipped.
            if (mLocalVideoCanvas != null && mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).release();
            }
            mLocalVideoCanvas = null;
        }

        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        if (!checkIfInUIThread("setupRemoteVideo")) {
            LogUtil.w(TAG, "setupRemoteVideo() should be called from UI thread");
            return -1000;
        }

        // The map is created on first use; both cleanup paths rely on it for the uid lookups.
        if (mRemoteVideoCanvas == null) {
            mRemoteVideoCanvas = new ConcurrentHashMap<>();
        }

        // A null remote stores and starts nothing and returns 0.
        if (remote != null) {
            // Any attachedName given by the caller is overwritten: uid 1234 gives "1234_Big",
            // matching the big stream requested below.
            remote.attachedName = remote.uid + "_Big";
            // The canvas is stored before the engine check, so leaveChannel and the remote-leave
            // callback can find it even when -7 is returned.
            mRemoteVideoCanvas.put(remote.uid, remote);
            if (remote.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) remote.view).init(new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int width, int height) {
                        Log.i(TAG, "RemotePreview, onFirstFrameRendered");
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            //TODO elapsed
                            handler.onFirstRemoteVideoFrame(remote.uid, width, height, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        Log.i(TAG, "RemotePreview, onFrameResolutionChanged: " + videoWidth + "x" + videoHeight + ", rotation: " + rotation);
                    }
                }, remote.attachedName);
            } else {
                Log.i(TAG, "setupRemoteVideo with null canvas, release the old attached canvas");
                if (remote.view instanceof BRTCSurfaceViewRenderer) {
                    ((BRTCSurfaceViewRenderer) remote.view).release();
                }
            }

            if (mBrtcEx == null) {
                return -7;
            }
            // Only the big stream is requested, and the view is cast to SurfaceView, so a view of
            // another type throws ClassCastException.
            mBrtcEx.startRemoteView(String.valueOf(remote.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, (SurfaceView) remote.view);
        }

        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mBrtcEx == null) {
            return -7;
        }

        // Only capture is toggled; mute state and preview are left as they are.
        mBrtcEx.enableVideoCapture(enabled);
        return 0;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (mBrtcEx == null) {
            return -7;
        }

        // true routes audio to the speakerphone and false to the earpiece.
        mBrtcEx.getDeviceManager().setAudioRoute(defaultToSpeaker ?
                BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone
                : BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece);

        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // A null or empty path is rejected before the engine check.
        if (TextUtils.isEmpty(filePath)) {
            return -2;
        }

        if (mBrtcEx == null) {
            return -7;
        }

        // loopback mean local playback, replace is ignored by our SDK
        BRTCAudioEffectManager.BRTCAudioMusicParam musicParam = new BRTCAudioEffectManager.BRTCAudioMusicParam(
                mMusicFileId,
                filePath);
        // cycle is passed as the loop count unchanged. Because publish is !loopback, loopback true
        // keeps the music local and false sends it to the room.
        musicParam.loopCount = cycle;
        musicParam.publish = !loopback;

        // Uses the instance's single music id; start and completion reach handlers through
        // musicPlayObserver.
        mBrtcEx.getAudioEffectManager().startPlayMusic(musicParam);

        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        if (mBrtcEx == null) {
            return -7L;
        }
        // Position in milliseconds for mMusicFileId; the -7L above is returned only when there is
        // no engine.
        return mBrtcEx.getAudioEffectManager().getMusicCurrentPosInMS(mMusicFileId);
    }

    @Override
    public int stopAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().stopPlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().pausePlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().resumePlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        if (mBrtcEx == null) {
            return -7;
        }
        // pos is passed as milliseconds for the same single music id.
        mBrtcEx.getAudioEffectManager().seekMusicToPosInMS(mMusicFileId, pos);
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        if (mBrtcEx == null) {
            return -7;
        }

        // Built once at 320x180, 10 fps and bandWidth 200, then reused on every later call,
        // including calls that disable the small stream.
        if (mSmallVideoEncParam == null) {
            mSmallVideoEncParam = new BRTCDef.BRTCVideoEncParam();
            mSmallVideoEncParam.width = 320;
            mSmallVideoEncParam.height = 180;
            mSmallVideoEncParam.fps = 10;
            mSmallVideoEncParam.bandWidth = 200;
        }

        mBrtcEx.enableEncSmallVideoStream(enabled, mSmallVideoEncParam);

        return 0;
    }

    @Override
    public int switchCamera() {
        if (mBrtcEx == null) {
            return -7;
        }

        // The flag flips before the call and starts at front, so the first call passes false and
        // the second true. It tracks only switches made through this method.
        mIsFrontCamera = !mIsFrontCamera;
        mBrtcEx.getDeviceManager().switchCamera(mIsFrontCamera);

        return 0;
    }
}
