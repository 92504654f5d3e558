/*
 * Wraps one SDK session. The constructor loads and starts the native core when it can, builds the
 * adapter around a room config that both sides share, and wires the extra-params parser to the
 * adapter. Public calls are thin forwards to the adapter; enterRoom, switchRole and
 * callExperimentalAPI run their state changes as HandlerManager tasks. destroy unwinds the
 * constructor in reverse order: it leaves the room, then tears down the adapter, the parser
 * listener and finally the core.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCErrorReport;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.ParamsChecker;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCInstanceConfig;

/**
 * The SDK instance: it loads the core, makes the adapter and turns the public calls into adapter
 * calls. Calls that change the room run on the API thread.
 */
public class BRTCEx extends BRTC {
    private static final String TAG = "BRTCEx";

    /** Audio route and camera control. */
    public interface BRTCDeviceManager {
        /**
         * getDeviceManager returns the adapter, so the adapter supplies both of these calls.
         */
        int setAudioRoute(BRTCDef.BRTCAudioRoute route);

        int switchCamera(boolean front);
    }

    /**
     * Shared with the adapter, which receives it at construction; enterRoom and switchRole fill it
     * in before asking the adapter to act.
     */
    private final BRTCRoomConfig roomConfig = new BRTCRoomConfig();
    private final BRTCAdapter adapter;
    /**
     * Fixed at construction; it is false when the library load, the native instance or the core
     * init failed.
     */
    private final boolean coreReady;

    BRTCEx(Context context) {
        // The application context is kept instead of the caller's, so holding it does not pin an
        // activity.
        Context appContext = context.getApplicationContext();
        // Comes first, so it is in place before the core and the adapter are created and
        // initialised.
        HandlerManager.instance().setContext(appContext);
        // Without the native library each step answers false and the adapter runs on the Java side only.
        boolean loaded = BRTCCoreService.loadNativeLibrary(appContext);
        // && short-circuits, so a failed load skips instance creation and a failed instance skips
        // core init.
        coreReady = loaded && BRTCCoreService.createNativeInstance()
                && BRTCCoreService.initBRTCCore(new BRTCInstanceConfig());
        LogUtil.i(TAG, "native library loaded: " + loaded + ", core ready: " + coreReady);
        // The adapter is made whether or not the core is ready.
        adapter = VloudRTC2.createVloudRTC(appContext, roomConfig);
        // Attached before init, so changes parsed later reach this adapter; destroy detaches it
        // again.
        BRTCExtraParamsParser.getInstance().setExtraParamsChangedEventListener(adapter);
        adapter.init();
    }

    /** Whether the native core runs under this instance. */
    public boolean isCoreReady() {
        return coreReady;
    }

    @Override
    protected void destroy() {
        // Leaving first lets the adapter end the room session before it is torn down.
        exitRoom();
        adapter.destroy();
        BRTCExtraParamsParser.getInstance().setExtraParamsChangedEventListener(null);
        BRTCCoreService.unInitBRTCCore();
        // Guarded so that a core which never built its native instance is not asked to destroy
        // one.
        if (BRTCCoreService.isNativeExists()) {
            BRTCCoreService.destroyNativeInstance();
        }
    }

    public void setListener(BRTCListener listener) {
        adapter.setListener(listener);
    }

    public void setConsoleEnabled(boolean enabled) {
        adapter.enableConsoleLog(enabled);
    }

    public void setLogLevel(BRTCDef.BRTCLogLevel level) {
        // Passes the ordinal: Debug is 0 and Error is 3.
        BRTCCoreService.setLogLevel(level.ordinal());
    }

    public void setLogFile(String dirPath) {
        adapter.setLogPath(dirPath);
    }

    /**
     * Applies an extra-params JSON: the parser tells the adapter what changed, the error report
     * takes its address from "sdk_domain", and the core gets the JSON as it is.
     */
    public void callExperimentalAPI(String jsonStr) {
        HandlerManager.instance().runTaskUntilFinished(() -> {
            // The report address is reset only when parsing reports success; the core gets the
            // JSON either way.
            if (BRTCExtraParamsParser.getInstance().parseExtraParams(jsonStr)) {
                BRTCErrorReport.getInstance().resetReportUrl(BRTCExtraParamsParser.getInstance().getErrorReportUrl());
            }
            BRTCCoreService.callExperimentalAPI(jsonStr);
        });
    }

    /**
     * Enters the room the params name. Invalid params are reported to the listener's onError
     * with the checker's code and nothing else happens.
     */
    public void enterRoom(BRTCDef.BRTCParams params) {
        // Checked on the calling thread before any task is posted, so bad params never touch
        // roomConfig.
        int check = ParamsChecker.checkEnterRoomParam(params);
        if (check != 0) {
            adapter.notifyError(check, "Invalid enter room params");
            return;
        }
        HandlerManager.instance().runTaskUntilFinished(() -> {
            // All four fields are written before joinRoom, so the adapter joins with the new
            // identity; the error report copies them as well.
            roomConfig.appId = params.appId;
            roomConfig.roomId = params.roomId;
            roomConfig.userId = params.userId;
            roomConfig.sign = params.sign;
            BRTCErrorReport.getInstance().setReportBaseParams(roomConfig);
            adapter.joinRoom();
        });
    }

    /**
     * Goes straight to the adapter with no HandlerManager task, unlike enterRoom.
     */
    public void exitRoom() {
        adapter.leaveRoom();
    }

    public void switchRole(BRTCDef.BRTCRoleType role) {
        HandlerManager.instance().runTaskUntilFinished(() -> {
            // Stored on the shared config before the adapter switches, so the config matches the
            // active role.
            roomConfig.role = role;
            adapter.switchRole(role);
        });
    }

    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        adapter.startLocalAudio(quality);
    }

    public void stopLocalAudio() {
        adapter.stopLocalAudio();
    }

    public void muteLocalAudio(boolean mute) {
        adapter.muteLocalAudio(mute);
    }

    public void muteLocalVideo(boolean mute) {
        adapter.muteLocalVideo(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        adapter.muteAllRemoteAudio(mute);
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        adapter.muteAllRemoteVideoStreams(mute);
    }

    public void startLocalPreview(SurfaceView view) {
        adapter.startLocalPreview(view);
    }

    public void startLocalPreview(boolean frontCamera, BRTCVideoView view) {
        adapter.startLocalPreview(frontCamera, view);
    }

    public void stopLocalPreview() {
        adapter.stopLocalPreview();
    }

    public void startRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType, SurfaceView view) {
        // The enum's int code goes to the adapter; for example, BRTCVideoStreamTypeSub becomes 2.
        adapter.startRemoteView(userId, streamType.getValue(), view);
    }

    public void stopRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        adapter.stopRemoteView(userId, streamType.getValue());
    }

    public void setVideoEncoderParam(BRTCDef.BRTCVideoEncParam param) {
        adapter.setVideoEncoderParam(toSendVideoConfig(param));
    }

    public void enableEncSmallVideoStream(boolean enable, BRTCDef.BRTCVideoEncParam smallParam) {
        adapter.enableEncSmallVideoStream(enable, toSendVideoConfig(smallParam));
    }

    public void enableVideoCapture(boolean enabled) {
        adapter.enableVideoCapture(enabled);
    }

    public void enableAudioVolumeEvaluation(int interval) {
        adapter.enableAudioVolumeEvaluation(interval);
    }

    public void setAudioPlayoutVolume(int volume) {
        adapter.setAudioPlayoutVolume(volume);
    }

    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        return adapter.sendCustomCmdMsg(cmdId, data, ordered, reliable);
    }

    /**
     * Returns the adapter itself, not a separate object.
     */
    public BRTCAudioEffectManager getAudioEffectManager() {
        return adapter;
    }

    public BRTCDeviceManager getDeviceManager() {
        return adapter;
    }

    /**
     * Copies size, fps and bandWidth into a new config; bandWidth becomes bitrate unchanged, so
     * 600 stays 600.
     */
    private static BRTCSendVideoConfig toSendVideoConfig(BRTCDef.BRTCVideoEncParam param) {
        BRTCSendVideoConfig config = new BRTCSendVideoConfig();
        config.resolution = new BRTCSendVideoConfig.BRTCVideoResolution(param.width, param.height);
        config.frameRate = param.fps;
        config.bitrate = param.bandWidth;
        // Auto falls to the default branch; a null resolutionMode throws NullPointerException when
        // it is switched on.
        switch (param.resolutionMode) {
            case BRTCVideoResolutionModeLandscape:
                config.orientationMode = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE;
                break;
            case BRTCVideoResolutionModePortrait:
                config.orientationMode = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT;
                break;
            default:
                config.orientationMode = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO;
                break;
        }
        return config;
    }
}
