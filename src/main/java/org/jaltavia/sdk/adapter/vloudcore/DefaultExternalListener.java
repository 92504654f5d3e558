/*
 * Implements every BRTCListenerEx callback with an empty body, so every room, user, stream,
 * device, capture and message event that reaches it is dropped. It can be passed wherever a
 * listener is required but no events need handling, or subclassed so that only the callbacks of
 * interest are overridden. No state is kept, and no callback depends on another or on call order.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Subclasses inherit these empty bodies for any callback they do not override, so unhandled events
 * end silently instead of failing.
 */
public class DefaultExternalListener extends BRTCListenerEx {
    @Override
    public void onExitRoom(int reason) {

    }

    @Override
    public void onSwitchRole(int errorCode, String errorMsg) {

    }

    @Override
    public void onEnterRoom(long elapsed) {

    }

    @Override
    public void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {

    }

    @Override
    public void onTryToReconnect() {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnectionRecovery() {

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {

    }

    /**
     * Errors delivered here, including extraInfo, are discarded; a subclass needing failure
     * handling must override this callback.
     */
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {

    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {

    }

    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    @Override
    public void onFirstVideoFrameDecoded(String userId, int width, int height, int streamType) {

    }

    @Override
    public void onFirstAudioFrame(String userId) {

    }

    /**
     * Periodic statistics are ignored, so nothing here holds on to the statistics object.
     */
    @Override
    public void onStatistics(BRTCStatistics statistics) {

    }

    @Override
    public void onCameraDidReady() {

    }

    @Override
    public void onMicDidReady() {

    }

    @Override
    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    /**
     * The message bytes are never read or stored, so the array is left untouched.
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int lostCount) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {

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
    public void onLocalVideoFallback(boolean isFallback) {

    }

    @Override
    public void onRemoteVideoFallback(String userId, boolean isFallback) {

    }

    @Override
    public void onControlStreamFailed(String userId, int streamType, int opCode, boolean isMuted) {

    }

    @Override
    public void onAudioRecordSilencedNotify(boolean silenced) {

    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    @Override
    public void onRoomSynced(String roomId) {

    }

    @Override
    public void onUserListPageNotify(boolean hasNext) {

    }

    @Override
    public void onQueryUser(String userId, String[] queryUserIdList, String[] queryFailUserIdList) {

    }
}
