/*
 * Groups the enums shared by the core and the room screens as nested types, so callers name them
 * as LPConstants.X.
 */
package com.baijiayun.livebase.context;

/**
 * Constants of the live classes shared by the core SDK and the room UI.
 */
public class LPConstants {
    public enum LPUserType {Student, Teacher, Assistant, Visitor}

    public enum LPEndType {PC_Client, PC_H5, PC_HTML, PC_MAC_Client, Android, iOS, Unknown}

    public enum LPRoomType {Single, SmallGroup, OneOnOne, NewSmallGroup}

    public enum TemplateType {LIVE_WALL, DOUBLE_CAMERA, VIDEO}

    public enum MediaSourceType {MainCamera, ExtCamera, ExtScreenShare, ExtMedia, Media, MainScreenShare}

    public enum LPScreenShareState {START, ERROR, STOP}

    public enum MediaState {Normal}

    public enum LPAspectRatio {Fit, Fill}

    /**
     * Identifiers cannot start with a digit, hence the leading underscore on the numeric
     * resolutions.
     */
    public enum LPResolutionType {LOW, _360, HIGH, _540, _720, _1080}

    public enum LiveSoldCountType {ROOM_SALE_COUNT}

    public enum ZXYBConnectStatus {CONNECT_STATUS_SUCCESS, CONNECT_STATUS_SLEEP, CONNECT_STATUS_CONNECTING, CONNECT_STATUS_UNKOWN, CONNECT_STATUS_FAIL}

    public enum ZXYBConnectType {TYPE_BLE, TYPE_SERIALPORT, TYPE_USB}

    /**
     * Ordered best to worst; StatusBarPresenter maps loss rates onto it.
     */
    public enum MediaNetworkQuality {EXCELLENT, GOOD, BAD, TERRIBLE}

    /** The platforms a room can be shared to, chosen in the share sheet. */
    public enum LPShareType {WECHAT, MOMENTS, QQ, WEIBO, COPY_LINK}
}
