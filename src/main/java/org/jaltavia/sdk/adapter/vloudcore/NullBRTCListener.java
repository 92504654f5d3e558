package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * No-op listener for when no real listener is set: each callback either does nothing or logs a
 * warning, so events reaching it show up in the log instead of being lost silently.
 */
public class NullBRTCListener extends BRTCListenerEx {
    private static final String TAG = "NullBRTCListener";

    /**
     * {zh}
     * 进房成功
     *
     * @param elapsed 进房耗时，ms
     * - result > 0 时，   result 表示进房使用的时间 (ms)。
     * - result < 0 时，   result 表示进房失败的错误码。
     * {/zh}
     */
    public void onEnterRoom(long elapsed) {
        // Logs only the class name, never the arguments. A warning here means an event arrived
        // while this placeholder was installed.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 退出房间，调用 exitRoom() 接口会执行退出操作。
     *
     * @param reason 离开房间原因，0：主动离开房间，1：被服务器踢出当前房间
     * {/zh}
     */
    public void onExitRoom(int reason) {
        // Called on both normal exit and a kick from the server. Nothing is reset here, so any
        // cleanup must happen elsewhere.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 远端用户进入房间。
     *
     * @param userId 用户标识。
     * @attention  仅限通话房间内的用户主播之间接收该事件回调，观众之间不会接收该事件回调。
     * {/zh}
     */
    public void onRemoteUserEnterRoom(String userId) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 远端用户退出房间。
     *
     * @param userId 用户标识。
     * @param reason 离开原因， 0 表示用户主动离开房间，1 表示用户超时退出，2 表示被踢出房间。
     * @attention  仅限通话房间内的用户主播之间接收该事件回调，观众之间不会接收该事件回调。
     * {/zh}
     */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 第一帧视频数据到达的回调
     *
     * @param uid 视频流发布者的用户标识
     * @param type 视频流类型：主画面（BRTCVideoStreamMain）或辅流画面（BRTCVideoStreamAuxiliary）
     * @param width 画面宽度
     * @param height 画面高度
     * @attention  该回调只会用于首帧画面渲染的计时统计，默认不回调，可以通过 setListenerConfig 打开。
     */

    public void onFirstVideoFrame(String uid, int type, int width, int height) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 第一帧本地视频数据发送出来时的回调，如果发送失败可以通过错误回调 BRTCListener#onError 或者网络质量的回调 BRTCListener#onNetworkQuality 观测到
     *
     * @param streamType 流类型为BRTCVideoStreamType.BRTCVideoStreamTypeBig主流，或者BRTCVideoStreamType.BRTCVideoStreamTypeSub辅流
     * @attention  该回调只会用来做本地预览首帧画面渲染的计时统计，默认不回调，并且只有预览开始之后的首帧画面才会有回调。 可以通过 setListenerConfig 打开。
     * {/zh}
     */
    public void onSendFirstLocalVideoFrame(int streamType) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 第一帧本地音频数据发送出来时的回调
     * {/zh}
     */
    public void onSendFirstLocalAudioFrame() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 语音数据到达的回调
     *
     * @param uid 语音流发布者的用户标识
     * @attention  该回调只会用于首帧语音的到达的计时统计，默认不回调，可以通过 setListenerConfig 打开。
     * {/zh}
     */
    public void onFirstAudioFrame(String uid) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 视频首帧解码完成的回调
     *
     * @param userId 视频流发布者的用户标识
     * @param streamType 视频流类型：主画面（BRTCVideoStreamMain）或辅流画面（BRTCVideoStreamAuxiliary）
     * @param width 画面宽度
     * @param height 画面高度
     * @attention  该回调只会用于首帧画面渲染的计时统计，默认不回调，可以通过 setListenerConfig 打开。
     * {/zh}
     */
    public void onFirstVideoFrameDecoded(String userId, int streamType, int width, int height) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * SDK 内部开启或关闭了本地音频采集。
     *
     * @param available 音频采集是否开启。
     * {/zh}
     */
    public void onAudioRecordSilencedNotify(boolean available) {
        // do nothing
    }

    /**
     * {zh}
     * 音频路由切换（仅在 Android 中有效）
     *
     * @param route  切换到的新路由。
     * {/zh}
     */
    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {
    }

    /**
     * {zh}
     * 远端用户是否存在可播放的音频流。
     *
     * @param available 远端是否存在可播放的音频流。
     * @param userId 用户标识。
     * {/zh}
     */
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 远端用户是否存在可播放的视频流。
     *
     * @param uid 用户标识。
     * @param available 是否开启。
     * {/zh}
     */
    public void onUserVideoAvailable(String uid, boolean available) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 远端用户屏幕分享流是否可播放的音频流。
     *
     * @param uid 用户标识。
     * @param available 是否开启。
     * {/zh}
     */
    public void onUserSubStreamAvailable(String uid, boolean available) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 本地视频降级或恢复回调。
     * - 当设定了 setNetworkQosParam 并且 preference 为 BRTC_VIDEO_QOS_PREFERENCE_SMOOTH 时，弱网下会自动降低分辨率保流畅，当网络恢复后会自动提升回分辨率。
     * - 当触发减小分辨率或者是增加分辨率的条件时候，会回调通知上层，上层可自行在 UI 上添加提示，但 SDK 画面调整已经做了保护机制，上层也可以根据参数自行调整。
     *
     * @param fallback true 回退，规定时间内，弱网了，发生了回退行为。 false 恢复（判断规定时间内达到了一个稳定状态没有发生回退，恢复了正常）。
     * {/zh}
     */
    public void onLocalVideoFallback(boolean fallback) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 远端视频降级或恢复回调。
     * - 当触发减小分辨率或者是增加分辨率的条件时候，会回调通知上层，上层可自行在 UI 上添加提示，但 SDK 画面调整已经做了保护机制，上层也可以根据参数自行调整。
     *
     * @param fallback true 回退，规定时间内，弱网了，发生了回退行为。 false 恢复（判断规定时间内达到了一个稳定状态没有发生回退，恢复了正常）。
     * {/zh}
     */
    public void onRemoteVideoFallback(String uid, boolean fallback) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 错误回调，表示 SDK 不可恢复的错误，一定要监听并分情况给用户进行界面提示。
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param extInfo bundle 类型的扩展信息
     * {/zh}
     */
    public void onError(int errCode, String errMsg, Bundle extInfo) {
        // Errors are described as unrecoverable, yet here only the class name is logged. The code,
        // message and extra info are dropped.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 麦克风准备就绪，只有在准备就绪后才能被打开。
     * {/zh}
     */
    public void onMicDidReady() {
    }

    /**
     * {zh}
     * 摄像头准备就绪，只有在准备就绪后才能被打开。
     * {/zh}
     */
    public void onCameraDidReady() {
    }

    /**
     * {zh}
     * 网络链路中断回调
     * @attention 当 SDK Crash 后，会从 SDK 内部拉起，如果 app 在后台，则无任何回调，当 app 切换到前台时，会触发重连和进房操作。
     * {/zh}
     */
    public void onConnectionLost() {
        // The connection callbacks (lost, reconnecting, recovered) each leave only the same
        // class-name warning, so the log cannot tell them apart.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 网络链路尝试重连中
     * {/zh}
     */
    public void onTryToReconnect() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 网络链路恢复回调
     * {/zh}
     */
    public void onConnectionRecovery() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 统计信息回调。
     *
     * @param statistics 统计信息
     * {/zh}
     */
    public void onStatistics(BRTCStatistics statistics) {
        // Statistics may arrive periodically, and each call adds one warning line to the log.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 网络质量，质量为 Down 时需要用户提示网络不佳。
     *
     * @param networkQualityList localQuality 表示本地网络质量，remoteQuality 表示目前正在视频通话的远端的网络质量
     * {/zh}
     */
    public void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> networkQualityList) {
        //do nothing
    }

    /**
     * {zh}
     * 用于提示语音的音量大小，可以用来实现音量波形的动画
     *
     * @param userVolumes 每一路语音流的间接以及音量大小，音量大小取值范围 0 - 100
     * @param totalVolume 混音后的总音量大小，音量大小取值范围 0 - 100
     * {/zh}
     */
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        // Volume updates may also be frequent, and each one adds a warning line.
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 屏幕分享开始的回调
     * 如果暂停、恢复、停止屏幕分享，会分别收到 onScreenCapturePaused、onScreenCaptureResumed、onScreenCaptureStoped 事件回调
     * {/zh}
     */
    public void onScreenCaptureStarted() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 屏幕分享暂停的回调
     * 切入到后台或者 Android 系统插入电话也会触发此回调，需要用户重新调用 @see startScreenCapture 触发屏幕分享
     * {/zh}
     */
    public void onScreenCapturePaused() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 屏幕分享恢复的回调
     * 屏幕分享从暂停恢复之后，通过此回调通知上层
     * {/zh}
     */
    public void onScreenCaptureResumed() {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 屏幕分享停止的回调
     * 通过该接口可以获取异常退出的原因， 在 Android 平台上，会有退出 App 或者 通话等事件
     * Android 平台可以在 BaiduBCEBRTC.startScreenCapture 结束后，立即收到回调，异常原因可以在该回调中获取
     *
     * @param reason 屏幕分享异常结束原因。
     * 0：用户主动停止；
     * 1：屏幕分享被其他应用抢占（仅Android）；
     * 2：视频编码失败，一般是由于手机性能不足或者 App 切换后台时短暂黑屏所致；
     * 3：App 退到后台或者横竖屏切换会造成暂时无法截屏，如果不能容忍，请谨慎使用屏幕分享；
     * 4：其他错误，请参考 onError 回调中的 error 信息。
     * {/zh}
     */
    public void onScreenCaptureStoped(int reason) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * SDK 收到 SEI 消息的回调
     *
     * @param userId 该条 SEI 对应的的 userId
     * @param data   SEI 消息内容，UTF-8 编码
     * @attention 接收自定义 SEI 消息时，SDK 是将 SEI NALU Unit 放到视频帧里面，所以接收 SEI 的开销和接收视频观看人数无关。
     * {/zh}
     */
    public void onRecvSEIMsg(String userId, byte[] data) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh} 
     * 当消息接收端发现信令丢失时，会回调该函数。
     *
     * @param userId 发送方的 ID
     * @param cmdId 命令 ID
     * @param errCode 错误码
     * @param missed 丢失消息数量
     * {/zh}
     **/
    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * SDK 收到自定义消息的回调
     *
     * @param userId 该条消息的发送者
     * @param cmdId 消息 ID
     * @param seq 消息的序列号。 SEQ 是 SDK 内部维护的一个自增的序列号
     * @param data   自定义消息，UTF-8 编码
     * @attention 当设置为有序消息，请关注 onMissCustomCmdMsg 回调了解当前消息是否丢失，在无序消息模式下可以忽略该回调。
     * {/zh}
     */
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] data) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 角色切换通知（观众或者主播）
     *
     * @param role    当前角色
     * @param message 角色切换失败的具体原因
     * {/zh}
     */
    public void onSwitchRole(int role, String message) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * {zh}
     * 房间用户列表分页通知
     *
     * @param hasNextPage 是否有下一页
     * {/zh}
     */
    public void onUserListPageNotify(boolean hasNextPage) {
        Log.w(TAG, this.getClass().getName());
    }

    /**
     * These three callbacks are silent no-ops with no log output.
     */
    public void onControlStreamFailed(String userId, int streamType, int opCode, boolean isMuted) {
    }

    public void onQueryUser(String requestId, String[] onlineUsers, String[] offlineUsers) {
    }

    public void onRoomSynced(String roomId) {
    }
}
