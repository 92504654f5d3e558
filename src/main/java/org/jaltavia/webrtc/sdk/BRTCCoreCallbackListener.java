package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.blive.BliveMixStreamProperty;
import org.jaltavia.webrtc.sdk.blive.BliveRoomConfig;
import org.jaltavia.webrtc.sdk.blive.BliveTask;

/*
 * 事件回调接口
 * 直播中 BRTC SDK 放出的事件通知消息
 */
abstract public class BRTCCoreCallbackListener {


    /// -------------通用信令回调_START--------------

    /**
     * 1.1 SDK 不可恢复的错误，一定要监听，并分情况给用户适当的界面提示
     */
    public abstract void onError(int errCode, String errMsg);

    /**
     * 1.2 SDK 运行时的一些警告信息
     */
    public void onWarning(int warningCode, String warningMsg) {}

    /**
     * Default no-op; subclasses override only the events they need.
     */
    public void onEnterRoom(int elapsed) {};

    public void onSyncRoom() {}

    /**
     * The reason code is passed through from the SDK unchanged.
     */
    public void onExitRoom(int reason) {}

    public void onSwitchRole(int errCode, String errMsg) {}

    /**
     * The two arrays are passed as given; their pairing by index is not checked here.
     */
    public void onQueryUser(String[] userIdArray, String[] userNameArray) {}

    /**
     * seq is the sequence number of the custom command message as delivered; missed gaps are
     * reported separately through onMissCustomCmdMsg.
     */
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String message) {}

    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {}

    public void onRecvSEIMsg(String userId, String message) {}

    public void onRemoteUserEnterRoom(String userId) {}

    public void onRemoteUserLeaveRoom(String userId, int reason) {}


    /// -------------通用信令回调_END--------------

    /// -------------房间能力相关回调_START--------------

    /**
     * 2.1 远端用户是否存在可播放的主路画面（一般用于摄像头）
     * - 也是有可能因为暂时的网络波动，而收到 NO
     * - 一个用户在一个房间里，如果一直没有开启摄像头，是不会有回调的
     *
     * @param userId   远端用户 Id
     * @param available 是否开启了视频采集
     */
    public void onUserVideoAvailable(String userId, boolean available) {}

    /**
     * 2.2 远端用户是否存在可播放的辅路画面(一般用于屏幕分享)
     * - 也是有可能因为暂时的网络波动，而收到 NO
     * - 一个用户在一个房间里，如果一直没有开启屏幕分享，是不会有回调的
     *
     * @param userId   远端用户 Id
     * @param available 是否开启了屏幕分享
     */
    public void onUserSubStreamAvailable(String userId, boolean available) {}

    /**
     * 2.3 远端用户是否存在可播放的音频
     *
     * @param userId    远端用户 Id
     * @param available 是否开启了音频采集
     */
    public void onUserAudioAvailable(String userId, boolean available) {}


    /// -------------房间能力相关回调_END--------------

    /// -------------Fallback与音视频帧_START--------------

    /**
     * 本地（推流）的网络环境不适合传输视频了，SDK会通过 onLocalVideoFallback 放出特殊事件通知
     * - 上行质量不好，而自动关闭视频
     * - 上行质量好转，重新启动视频上传（默认启动时使用的是大流上传）
     *
     * @param isFallback true: 由于上行环境不好，主动停掉视频上传，切换为纯音频上传模式；false: 由于上行环境好转，恢复了视频上传。
     */
    public void onLocalVideoFallback(boolean isFallback) {}

    /**
     * 远端的网络环境不适合传输视频了，SDK会通过 onRemoteVideoFallback 放出特殊事件通知
     * - 下行质量不好，而自动关闭视频
     * - 下行质量好转，重新开启视频播放（默认启动时使用的是大流播放）
     *
     * @param uid       远端用户 Id
     * @param isFallback true: 由于下行环境不好，取消播放了视频；false: 由于下行环境好转，恢复了视频播放。
     */
    public void onRemoteVideoFallback(String uid, boolean isFallback) {}

    /**
     * 当前房间中的用户在【主动刷流】的情况下，没有回应指令
     *
     * @param uid           远端用户 Id
     * @param streamType    流类型
     * @param reason        不响应原因
     * @param isSwitchFlow  是否执行了自动纠正
     */
    public void onControlStreamFailed(String uid, BRTCCoreVideoStreamType streamType, int reason, boolean isSwitchFlow) {}

    /**
     * 首个远端音频帧解码成功
     *
     * @param uid 对方uid
     */
    public void onFirstAudioFrame(String uid) {}

    /**
     * 远端用户的首个视频帧已经解码
     *
     * @param uid 谁的首个画面已经就绪
     */
    public void onFirstVideoFrameDecoded(String uid, int width, int height, int index) {}

    /**
     * 首个视频数据发送成功
     *
     * @param streamType 本地流的类型
     */
    public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {}

    /**
     * 首个音频数据发送成功
     */
    public void onSendFirstLocalAudioFrame() {}

    /// -------------Fallback与音视频帧_END--------------

    /// -------------画面状态_START--------------

    /**
     * 用户画面大小发生变化
     *
     * @param userId     哪个用户
     * @param streamType 哪条视频流
     * @param width      画面大小的宽
     * @param height     画面大小的高
     */
    public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType streamType, int width, int height) {}

    /// -------------画面状态_END--------------

    /// -------------网络质量相关回调_START--------------

    //StatusReport
    /**
     * 1.1 SDK 统计数据回调
     */
    public void onStatistics(BRTCCoreStatistics statistics) {}

    //NetworkReport
    /**
     * 2.1 连接状态回调
     */
    /**
     * 已经从BRTC房间断开连接
     */
    public void onConnectionLost() {}
    /**
     * SDK 因为网络原因自动掉线重连
     */
    public void onTryToReconnect() {}
    /**
     * SDK 完成自动重连，可以直接再次操作
     */
    public void onConnectionRecovery() {}
    /**
     * 2.2 网络质量回调
     */
    public void onNetworkQuality(BRTCCoreCollectionQuality[] networkQuality) {}

    /// -------------网络质量相关回调_END--------------

    /// -------------音量回调_START--------------
    /**
     * 用户音量回调
     */
    public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int totalVolume, int userNum) {}

    /// -------------音量回调_END--------------

    /// -------------屏幕分享相关回调_START----------

    public void onScreenCaptureStarted() {}

    /**
     * Pause, resume and stop of screen sharing each carry a reason code from the SDK.
     */
    public void onScreenCapturePaused(int reason) {}

    public void onScreenCaptureResumed(int reason) {}

    /**
     * The spelling "Stoped" is part of the public callback name; overrides must match it exactly.
     */
    public void onScreenCaptureStoped(int reason) {}

    /// -------------屏幕分享相关回调_END--------------

    /// -------------连麦相关回调_START--------------
    /**
     * 主播收到的观众登录成功回调
     */
    public void onBliveEnterRoom(int result, BliveTask[] taskList, final BliveRoomConfig roomConfig) {}
    /**
     * 主播收被踢下线回调
     */
    public void onBliveExitRoom(int reason) {}
    /**
     * 连接断开
     */
    public void onBliveConnectionLost() {}
    /**
     * 连麦服务器重连中
     */
    public void onBliveTryToReconnect() {}
    /**
     *  连麦服务器重连成功
     */
    public void onBliveConnectionRecovery() {}
    /**
     * 角色切换成功回调
     */
    public void onBliveSwitchRole(int role) {}
    /**
     * 合流更新
     */
    public void onMixStreamAdded(String deviceID, final BliveMixStreamProperty streamProperty) {}
    /**
     * Unlike onMixStreamAdded, removal identifies the stream by user, stream and device id
     * together.
     */
    public void onMixStreamRemoved(String userId, String streamId, String deviceID) {}
    /**
     * The first parameter is named userId here, while the dispatcher's override calls it a device
     * id.
     */
    public void onMixStreamUpdate(String userId, final BliveMixStreamProperty streamProperty) {}
    /**
     * 合流上/下麦通知回调
     */
    public void onMixedNotification(String notificationType, String notificationMsg) {}
    /**
     * 主播收到的冲突登录回调
     */
    public void onBliveConflictLogin() {}
    /**
     *  开始转码的回调
     */
    public void onStartTranscode(String taskID, int code, String taskData) {}
    /**
     *  结束转码的回调
     */
    public void onStopTranscode(String taskID, int code, String taskData) {}
    /// -------------连麦相关回调_END--------------
}
