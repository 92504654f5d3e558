/*
 * Relays every engine callback it overrides to the application's listener, wrapping each one in a
 * task handed to HandlerManager's runTaskOnMainThread. The target listener is looked up inside the
 * task, not when the callback arrives, so the listener current when the task runs is the one that
 * receives it. While no listener is set, a DefaultExternalListener instance stands in, so no task
 * calls through null. Four callbacks belong only to the extended interface and reach the listener
 * only when it is a BRTCListenerEx.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

public class BRTCListenerProxy extends BRTCListenerEx {
    private static final String TAG = "BRTCListenerProxy";
    private BRTCListener externalListener;
    /**
     * Created once per proxy and returned whenever externalListener is null.
     */
    private final BRTCListenerEx nullListener = new DefaultExternalListener();


    public void setExternalListener(BRTCListener externalListener) {
        this.externalListener = externalListener;
    }

    /**
     * Never returns null, so callers can invoke callbacks without a check.
     */
    private BRTCListener getExternalListener() {
        return externalListener == null ? nullListener : externalListener;
    }


    /**
     * Every callback leaves this class through this one route, so a change to threading here
     * applies to all of them.
     */
    private void runTaskOnMainThread(Runnable runnable) {
        HandlerManager.instance().runTaskOnMainThread(runnable);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // The lambda captures the arguments as passed, so the task delivers those values even if
        // it runs later.
        runTaskOnMainThread(() -> {
            getExternalListener().onEnterRoom(elapsed);
        });

    }

    @Override
    public void onExitRoom(int reason) {
        runTaskOnMainThread(() -> {
            // reason is forwarded as the raw int from the engine; no mapping is applied here.
            getExternalListener().onExitRoom(reason);
        });

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // userId is an immutable String, so nothing the caller does afterwards changes what the
        // task delivers.
        runTaskOnMainThread(() -> {
            getExternalListener().onRemoteUserEnterRoom(userId);
        });
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        runTaskOnMainThread(() -> {
            getExternalListener().onRemoteUserLeaveRoom(userId, reason);
        });
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        runTaskOnMainThread(() -> {
            getExternalListener().onFirstVideoFrame(userId, streamType, width, height);
        });
    }


    @Override
    public void onSendFirstLocalAudioFrame() {
        runTaskOnMainThread(() -> {
            getExternalListener().onSendFirstLocalAudioFrame();
        });
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        runTaskOnMainThread(() -> {
            getExternalListener().onSendFirstLocalVideoFrame(streamType);
        });
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        runTaskOnMainThread(() -> {
            getExternalListener().onFirstAudioFrame(userId);
        });
    }

    @Override
    public void onFirstVideoFrameDecoded(String userId, int streamType, int width, int height) {
        runTaskOnMainThread(() -> {
            getExternalListener().onFirstVideoFrameDecoded(userId, streamType, width, height);
        });
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            // Each availability change produces its own task; none are merged or deduplicated
            // here.
            getExternalListener().onUserAudioAvailable(userId, available);
        });
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            getExternalListener().onUserVideoAvailable(userId, available);
        });
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            getExternalListener().onUserSubStreamAvailable(userId, available);
        });
    }

    @Override
    public void onLocalVideoFallback(boolean fallback) {
        runTaskOnMainThread(() -> {
            getExternalListener().onLocalVideoFallback(fallback);
        });

    }

    @Override
    public void onRemoteVideoFallback(String userId, boolean fallback) {
        runTaskOnMainThread(() -> {
            getExternalListener().onRemoteVideoFallback(userId, fallback);
        });

    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // extraInfo is handed over as the same Bundle reference, so changes made to it before the
        // task runs are visible to the listener.
        runTaskOnMainThread(() -> {
            getExternalListener().onError(errCode, errMsg, extraInfo);
        });

    }

    @Override
    public void onConnectionLost() {
        runTaskOnMainThread(() -> {
            // Connection lost, reconnecting and recovered each get their own task, and this class
            // keeps no state to check their order.
            getExternalListener().onConnectionLost();
        });

    }

    @Override
    public void onTryToReconnect() {
        runTaskOnMainThread(() -> {
            getExternalListener().onTryToReconnect();
        });
    }

    @Override
    public void onConnectionRecovery() {
        runTaskOnMainThread(() -> {
            getExternalListener().onConnectionRecovery();
        });
    }

    @Override
    public void onStatistics(BRTCStatistics statistics) {
        // The statistics object is passed into the task by reference, not copied.
        runTaskOnMainThread(() -> {
            getExternalListener().onStatistics(statistics);
        });
    }

    @Override
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        // userVolumes is the caller's own ArrayList, so the listener sees its contents as they are
        // when the task runs, not when the callback fired.
        runTaskOnMainThread(() -> {
            getExternalListener().onUserVoiceVolume(userVolumes, totalVolume);
        });
    }

    @Override
    public void onScreenCaptureStarted() {
        runTaskOnMainThread(() -> {
            // Screen capture start, pause, resume and stop are relayed one to one; this class
            // tracks no capture state.
            getExternalListener().onScreenCaptureStarted();
        });

    }

    @Override
    public void onScreenCapturePaused() {
        runTaskOnMainThread(() -> {
            getExternalListener().onScreenCapturePaused();
        });
    }

    @Override
    public void onScreenCaptureResumed() {
        runTaskOnMainThread(() -> {
            getExternalListener().onScreenCaptureResumed();
        });

    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        runTaskOnMainThread(() -> {
            getExternalListener().onScreenCaptureStoped(reason);
        });
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        // The SEI data array is shared with the caller, so the listener reads whatever the array
        // holds when the task executes.
        runTaskOnMainThread(() -> {
            getExternalListener().onRecvSEIMsg(userId, data);
        });
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
        runTaskOnMainThread(() -> {
            getExternalListener().onRecvCustomCmdMsg(userId, cmdId, seq, msg);
        });
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
        runTaskOnMainThread(() -> {
            // errCode and the missed count are passed through unchanged.
            getExternalListener().onMissCustomCmdMsg(userId, cmdId, errCode, missed);
        });
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        runTaskOnMainThread(() -> {
            getExternalListener().onSwitchRole(errCode, errMsg);
        });
    }

    @Override
    public void onUserListPageNotify(boolean show) {
        runTaskOnMainThread(() -> {
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onUserListPageNotify(show);
            }
        });
    }

    @Override
    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {
        runTaskOnMainThread(() -> {
            // route is an enum constant, so the task delivers exactly the value passed in.
            getExternalListener().onAudioRouteChange(route);
        });

    }


    @Override
    public void onRoomSynced(String roomId) {
        runTaskOnMainThread(() -> {
            // Uses the same instanceof gate as onUserListPageNotify, so room sync notices reach
            // only extended listeners.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onRoomSynced(roomId);
            }
        });

    }

    @Override
    public void onControlStreamFailed(String userId, int streamType, int opCode, boolean isMuted) {
        runTaskOnMainThread(() -> {
            // Also extended-only; userId, streamType, opCode and isMuted are forwarded unchanged.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onControlStreamFailed(userId, streamType, opCode, isMuted);
            }
        });
    }

    @Override
    public void onCameraDidReady() {
        runTaskOnMainThread(() -> {
            getExternalListener().onCameraDidReady();
        });
    }

    @Override
    public void onMicDidReady() {
        runTaskOnMainThread(() -> {
            getExternalListener().onMicDidReady();
        });

    }

    @Override
    public void onQueryUser(String reqId, String[] pids, String[] uids) {
        runTaskOnMainThread(() -> {
            // Also extended-only; the pids and uids arrays are passed by reference as received.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onQueryUser(reqId, pids, uids);
            }
        });
    }

    @Override
    public void onAudioRecordSilencedNotify(boolean silenced) {
        runTaskOnMainThread(() -> {
            getExternalListener().onAudioRecordSilencedNotify(silenced);
        });
    }

    @Override
    public void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityInfos) {
        runTaskOnMainThread(() -> {
            // qualityInfos is the caller's list and is delivered by reference, like userVolumes.
            getExternalListener().onNetworkQuality(qualityInfos);
        });
    }

    @Override
    public void onEnterBliveRoom(long costTime, BRTCDef.MixStreamTask[] mixStreamTasks) {
        runTaskOnMainThread(() -> {
            // mixStreamTasks is forwarded as the same array the engine passed in.
            getExternalListener().onEnterBliveRoom(costTime, mixStreamTasks);
        });
    }

    @Override
    public void onExitBliveRoom(int reason) {
        runTaskOnMainThread(() -> {
            // The Blive callbacks here call getExternalListener directly with no instanceof gate,
            // so they reach any listener type.
            getExternalListener().onExitBliveRoom(reason);
        });
    }

    @Override
    public void onBliveConnectionLost() {
        runTaskOnMainThread(() -> {
            getExternalListener().onBliveConnectionLost();
        });
    }

    @Override
    public void onBliveTryToReconnect() {
        runTaskOnMainThread(() -> {
            getExternalListener().onBliveTryToReconnect();
        });
    }

    @Override
    public void onBliveConnectionRecovery() {
        runTaskOnMainThread(() -> {
            getExternalListener().onBliveConnectionRecovery();
        });
    }

    @Override
    public void onBliveSwitchRole(BRTCDef.BRTCRoleType role) {
        runTaskOnMainThread(() -> {
            getExternalListener().onBliveSwitchRole(role);
        });
    }

    @Override
    public void onMixStreamAdded(String streamId, BRTCDef.MixSteamAddressBean address) {
        runTaskOnMainThread(() -> {
            // address is passed through by reference; onMixStreamUpdate forwards its bean the same
            // way.
            getExternalListener().onMixStreamAdded(streamId, address);
        });
    }

    @Override
    public void onMixStreamRemoved(String streamId) {
        runTaskOnMainThread(() -> {
            getExternalListener().onMixStreamRemoved(streamId);
        });
    }

    @Override
    public void onMixStreamUpdate(String streamId, BRTCDef.MixSteamAddressBean address) {
        runTaskOnMainThread(() -> {
            getExternalListener().onMixStreamUpdate(streamId, address);
        });
    }


    @Override
    public void onMixedNotification(String mixId, String event) {
        runTaskOnMainThread(() -> {
            getExternalListener().onMixedNotification(mixId, event);
        });
    }

    @Override
    public void onBliveConflictLogin() {
        runTaskOnMainThread(() -> {
            getExternalListener().onBliveConflictLogin();
        });
    }

    @Override
    public void onStartTranscode(String taskId) {
        // Transcode start and stop carry only the task id, which is forwarded unchanged.
        runTaskOnMainThread(() -> {
            getExternalListener().onStartTranscode(taskId);
        });
    }

    @Override
    public void onStopTranscode(String taskId) {
        runTaskOnMainThread(() -> {
            getExternalListener().onStopTranscode(taskId);
        });
    }

}
