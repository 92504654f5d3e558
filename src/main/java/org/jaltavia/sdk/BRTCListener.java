/*
 * Callbacks the SDK raises in the app: room entry and exit, remote users and their streams, first
 * frames, connection loss and recovery, errors, statistics, screen capture, messages, audio
 * devices, and a second group for Blive rooms, mix streams and transcoding. Every method has an
 * empty body, so a subclass overrides only the events it handles. The three nested interfaces have
 * no bodies, so whoever implements one must supply every method; each is handed to the adapter
 * through its own call.
 */
package org.jaltavia.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * The app's callbacks. Every method does nothing until overridden.
 */
public abstract class BRTCListener {

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onFirstVideoFrameDecoded(String userId, int streamType, int width, int height) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onLocalVideoFallback(boolean fallback) {
    }

    public void onRemoteVideoFallback(String userId, boolean fallback) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    /**
     * The statistics hold overall figures plus one entry per local stream and one per remote
     * stream, in two lists.
     */
    public void onStatistics(BRTCStatistics statistics) {
    }

    /**
     * Network quality comes as one list covering all reported users, not as one callback per user.
     */
    public void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityInfos) {
    }

    /**
     * The per-user volumes come in a list, with the overall volume beside them as a separate int.
     */
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCapturePaused() {
    }

    public void onScreenCaptureResumed() {
    }

    public void onScreenCaptureStoped(int reason) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
    }

    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
    }

    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {
    }

    public void onCameraDidReady() {
    }

    public void onMicDidReady() {
    }

    public void onAudioRecordSilencedNotify(boolean silenced) {
    }

    public void onEnterBliveRoom(long costTime, BRTCDef.MixStreamTask[] mixStreamTasks) {
    }

    public void onExitBliveRoom(int reason) {
    }

    public void onBliveConnectionLost() {
    }

    public void onBliveTryToReconnect() {
    }

    public void onBliveConnectionRecovery() {
    }

    public void onBliveSwitchRole(BRTCDef.BRTCRoleType role) {
    }

    public void onMixStreamAdded(String streamId, BRTCDef.MixSteamAddressBean address) {
    }

    public void onMixStreamRemoved(String streamId) {
    }

    public void onMixStreamUpdate(String streamId, BRTCDef.MixSteamAddressBean address) {
    }

    public void onMixedNotification(String mixId, String event) {
    }

    public void onBliveConflictLogin() {
    }

    public void onStartTranscode(String taskId) {
    }

    public void onStopTranscode(String taskId) {
    }

    /** Local frames for the app to process before they are sent. */
    public interface BRTCVideoFrameListener {
        void onGLContextCreated();

        /**
         * The adapter's setLocalVideoProcessListener registers this listener together with a pixel
         * format and a buffer type. The method gets a source and a destination frame and returns
         * an int; BRTCVideoFrame's copy constructor can start the destination from the source, but
         * it shares the source's data rather than copying it.
         */
        int onProcessVideoFrame(BRTCVideoFrame srcFrame, BRTCVideoFrame dstFrame);

        void onGLContextDestroy();
    }

    /**
     * The adapter's setAudioFrameListener sets this listener. Each method receives a
     * BRTCAudioFrame for the stage its name gives.
     */
    public interface BRTCAudioFrameListener {
        void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame);
    }

    /**
     * The adapter's snapShotVideo takes this listener on each request, along with the user and the
     * stream type; the picture comes back as an Android Bitmap with the user id.
     */
    public interface BRTCSnapShotListener {
        void onSnapShotVideo(String userId, Bitmap bitmap);
    }
}
