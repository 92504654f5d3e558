/*
 * Holds shared string constants: a loopback fallback IP, device blacklist and whitelist keys,
 * cloud-config switch keys, quality threshold keys and a stream extra-info key. The class is never
 * instantiated.
 */
package org.jaltavia.sdk;

public class BRTCConst {
    public static final String DEFAULT_LOCAL_IP = "127.0.0.1"; //默认兜底IP

    /**
     * These list-key values match the VIDEO_PARAMS_/AUDIO_CONFIG_ list keys in BRTCExtraParamsDef,
     * so either constant reads the same entry.
     */
    public static final String HW_ENCODE_BLACK_LIST = "android_hardware_encode_blacklist";
    public static final String AUDIO_AGC2_BLACK_LIST = "android_audio_agc2_blacklist";
    public static final String AUDIO_SOURCE_WHITE_LIST = "android_audio_source_whitelist";
    public static final String BUILTIN_AEC_WHITE_LIST = "android_builtinaec_whitelist";
    public static final String DAAEC_BLACK_LIST = "android_daaec_blacklist";

    /**
     * The other keys in this class are separate constants; nothing here nests them under this one.
     */
    public static final String SDK_EXTEND = "extend";//云控key

    /**
     * Throwing rather than leaving the body empty also blocks construction through reflection,
     * since only static members are meant to be used.
     */
    private BRTCConst() {
        throw new IllegalStateException("BRTCConst class");
    }

    /**
     * The feature switches below are plain string keys. The two default-volume keys have the same
     * values as the matching AUDIO_CONFIG_ keys in BRTCExtraParamsDef.
     */
    public static final String SDK_AUDIO_ADAPTION_ENABLED = "sdk_audio_adaption_enabled";//开启弱网下降码策略
    public static final String SDK_VIDEO_ADAPTION_ENABLED = "sdk_video_adaption_enabled";//开启视频弱网调节策略
    public static final String SDK_TCC_ENABLED = "sdk_tcc_enabled";//是否使用TCC拥塞控制
    public static final String SDK_SVC_ENABLED = "sdk_svc_enabled";//是否开启SVC编码
    public static final String SDK_VIDEO_SVC_MODE = "sdk_video_svc_mode";//视频SVC时域分层模式
    public static final String SDK_VIDEO_CLOSE_ENABLED = "sdk_video_can_close_enabled";//是否允许本地视频流无普通订阅关闭
    public static final String SDK_VIDEO_NEGO_ENABLE = "sdk_base_on_demand_enabled";//是否开启媒体协商
    public static final String SDK_FEC_REDUNDANCY_ENABLED = "sdk_fec_redundancy_enabled";//开启FEC抗性策略借口
    public static final String SDK_DEFAULT_SPEAKER_VOLUME = "sdk_default_speaker_volume";
    public static final String SDK_DEFAULT_MICROPHONE_VOLUME = "sdk_default_microphone_volume";
    public static final String SDK_FEC_VERSION = "sdk_fec_version";

    /**
     * Keys for quality thresholds and report intervals. The values and units they stand for are
     * not defined here.
     */
    public static final String RTC_SETTING_VIDEO_RENDER_INTERVAL_THRESHOLD = "video_frame_render_interval_threshold";
    public static final String RTC_SETTING_AUDIO_RENDER_INTERVAL_THRESHOLD = "audio_frame_render_interval_threshold";
    public static final String RTC_SETTING_VIDEO_LOST_RATE_THRESHOLD = "video_loss_rate_threshold";
    public static final String RTC_SETTING_AUDIO_LOST_RATE_THRESHOLD = "audio_loss_rate_threshold";
    public static final String RTC_SETTING_SEND_FPS_THRESHOLD = "send_frame_rate_threshold";
    public static final String RTC_SETTING_QUALITY_UPRATE_INTERVAL = "meet_call_quality_upload_rate_interval";
    public static final String RTC_SETTING_AUDIO_ENCODE_REDUNDANCY = "audio_opus_encode_redundancy";

    /**
     * 通过BRTCStreamingParams流接口传入，用于标识stream属于用户还是房间，添加流信息
     * 不提供给外部使用
     */
    public static final String STREAM_EXTRA_INFO_KEY_ID = "STREAM_EXTRA_INFO";

}
