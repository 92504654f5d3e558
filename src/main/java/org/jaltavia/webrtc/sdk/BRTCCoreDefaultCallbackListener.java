/*
 * Fans every SDK event out to a list of registered listeners, calling each one in the order it was
 * added, synchronously on the thread that raised the event. It does no handling of its own: every
 * override loops over the list and passes its arguments on unchanged. The SDK sees this object as
 * a single listener, while other listeners can be attached or detached through addListener and
 * removeListener at any time.
 */
package org.jaltavia.webrtc.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.blive.BliveMixStreamProperty;
import org.jaltavia.webrtc.sdk.blive.BliveRoomConfig;
import org.jaltavia.webrtc.sdk.blive.BliveTask;

/**
 * BRTC 默认的回调类，可以扩展添加，添加来的回调类，会按照添加进来的顺序进行回调
 */
public class BRTCCoreDefaultCallbackListener extends BRTCCoreCallbackListener {

    /**
     * Copy-on-write list: adding or removing a listener while an event is being dispatched is
     * safe; the change takes effect from the next event.
     */
    private final List<BRTCCoreCallbackListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored, but duplicates are not checked. A listener added twice sits in the list
     * twice and receives every event twice.
     */
    public void addListener(BRTCCoreCallbackListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * Removes only the first entry equal to the argument, so a listener added twice must be
     * removed twice. An absent or null argument leaves the list unchanged.
     */
    public void removeListener(BRTCCoreCallbackListener listener) {
        listeners.remove(listener);
    }

    /**
     * After clearing, events still arrive here but reach no one.
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * This is the one event the base class forces every listener to implement. If any listener
     * throws, the exception leaves this loop and the listeners after it miss the event. The same
     * holds for every method below.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onError(errCode, errMsg);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onWarning(warningCode, warningMsg);
        }
    }

    /**
     * elapsed is handed on exactly as received. This class keeps no room state and does not check
     * the value.
     */
    @Override
    public void onEnterRoom(int elapsed) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onEnterRoom(elapsed);
        }
    }

    @Override
    public void onSyncRoom() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSyncRoom();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onExitRoom(reason);
        }
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSwitchRole(errCode, errMsg);
        }
    }

    /**
     * Both arrays go to every listener as the same objects. If one listener changes them, the
     * listeners after it see the change.
     */
    @Override
    public void onQueryUser(String[] userIdArray, String[] userNameArray) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onQueryUser(userIdArray, userNameArray);
        }
    }

    /**
     * Arguments are forwarded in the order received, with no filtering by user, command id or
     * sequence number.
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String message) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        }
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, String message) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRecvSEIMsg(userId, message);
        }
    }

    /**
     * No membership list is kept here, so listeners must track joins and leaves themselves.
     */
    @Override
    public void onRemoteUserEnterRoom(String userId) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserAudioAvailable(userId, available);
        }
    }

    /**
     * Both true and false pass straight through. This class does not remember the last state, so a
     * listener added later learns of a fallback only at the next change.
     */
    @Override
    public void onLocalVideoFallback(boolean isFallback) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onLocalVideoFallback(isFallback);
        }
    }

    @Override
    public void onRemoteVideoFallback(String uid, boolean isFallback) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteVideoFallback(uid, isFallback);
        }
    }

    @Override
    public void onControlStreamFailed(String uid, BRTCCoreVideoStreamType streamType, int reason, boolean isSwitchFlow) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onControlStreamFailed(uid, streamType, reason, isSwitchFlow);
        }
    }

    @Override
    public void onFirstAudioFrame(String uid) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onFirstAudioFrame(uid);
        }
    }

    /**
     * Width, height and index pass through untouched, so zero or negative values reach listeners
     * as they came.
     */
    @Override
    public void onFirstVideoFrameDecoded(String uid, int width, int height, int index) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onFirstVideoFrameDecoded(uid, width, height, index);
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSendFirstLocalVideoFrame(streamType);
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSendFirstLocalAudioFrame();
        }
    }

    @Override
    public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType streamType, int width, int height) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVideoSizeChanged(userId, streamType, width, height);
        }
    }

    /**
     * The same statistics object goes to every listener in turn, and none of them receives a copy.
     */
    @Override
    public void onStatistics(BRTCCoreStatistics statistics) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStatistics(statistics);
        }
    }

    /**
     * This carries no arguments. Because each listener is told in turn on the raising thread,
     * listeners see lost, reconnect and recovery notices in the order the SDK raises them.
     */
    @Override
    public void onConnectionLost() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onTryToReconnect() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onTryToReconnect();
        }
    }

    @Override
    public void onConnectionRecovery() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onConnectionRecovery();
        }
    }

    /**
     * The volume array and both counts are forwarded as they are. userNum is not checked against
     * the array length.
     */
    @Override
    public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int totalVolume, int userNum) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVoiceVolume(userVolumes, totalVolume, userNum);
        }
    }

    @Override
    public void onScreenCaptureStarted() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCaptureStarted();
        }
    }

    @Override
    public void onScreenCapturePaused(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCapturePaused(reason);
        }
    }

    @Override
    public void onScreenCaptureResumed(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCaptureResumed(reason);
        }
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCaptureStoped(reason);
        }
    }

    /**
     * The parameter is named qualityArray here but fills the base method's networkQuality slot.
     * The same array reaches each listener.
     */
    @Override
    public void onNetworkQuality(BRTCCoreCollectionQuality[] qualityArray) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onNetworkQuality(qualityArray);
        }
    }

    /**
     * The task array and the room configuration are shared by reference with every listener.
     */
    @Override
    public void onBliveEnterRoom(int result, BliveTask[] taskList, final BliveRoomConfig roomConfig) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveEnterRoom(result, taskList, roomConfig);
        }
    }

    @Override
    public void onBliveExitRoom(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveExitRoom(reason);
        }
    }

    @Override
    public void onBliveConnectionLost() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConnectionLost();
        }
    }

    @Override
    public void onBliveTryToReconnect() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveTryToReconnect();
        }
    }

    @Override
    public void onBliveConnectionRecovery() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConnectionRecovery();
        }
    }

    /**
     * role arrives as a raw int and is not mapped or checked here.
     */
    @Override
    public void onBliveSwitchRole(int role) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveSwitchRole(role);
        }
    }

    @Override
    public void onMixStreamAdded(String deviceID, final BliveMixStreamProperty streamProperty) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixStreamAdded(deviceID, streamProperty);
        }
    }

    @Override
    public void onMixStreamRemoved(String userId, String streamId, String deviceID) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixStreamRemoved(userId, streamId, deviceID);
        }
    }

    /**
     * The first argument is named deviceId here and userId in the base method. It is forwarded by
     * position, so its meaning follows the base signature.
     */
    @Override
    public void onMixStreamUpdate(String deviceId, final BliveMixStreamProperty streamProperty) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixStreamUpdate(deviceId, streamProperty);
        }
    }

    @Override
    public void onMixedNotification(String notificationType, String notificationMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixedNotification(notificationType, notificationMsg);
        }
    }

    @Override
    public void onBliveConflictLogin() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConflictLogin();
        }
    }

    /**
     * These parameter names differ from the base method's taskID, code and taskData. Values are
     * forwarded by position, so taskCode fills taskID, errCode fills code and taskName fills
     * taskData.
     */
    @Override
    public void onStartTranscode(String taskCode, int errCode, String taskName) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStartTranscode(taskCode, errCode, taskName);
        }
    }

    /**
     * This uses the same positional mapping as onStartTranscode.
     */
    @Override
    public void onStopTranscode(String taskCode, int errCode, String taskName) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStopTranscode(taskCode, errCode, taskName);
        }
    }
}
