/*
 * Defines the string keys and default endpoints used to pass extension parameters as JSON. Section
 * keys such as brtc.global.config, brtc.audio.config and brtc.video.params name a group. The
 * constants that follow each one, with prefixes GLOBAL_CONFIG_, AUDIO_CONFIG_ and VIDEO_PARAMS_,
 * name fields inside that group. Only constant strings are declared, so a key matches only if the
 * exact spelling and case are used.
 */
package org.jaltavia.sdk;

/**
 * 用于扩展参数传递
 */
@SuppressWarnings({"PMD.FieldNamingConventions", "unused"})
public class BRTCExtraParamsDef {

    // This is the outer key whose value is the JSON string of experimental options, such as the
    // two keys below.
    public static final String BRTC_EXPERIMENTAL_KEY = "api"; // Json字符串的key

    /**
     * 自由度比较大的新参数，放在这里，提供。这个对应 JSONObject 的key
     * 比如：BRTCExperimental.put(BRTCExperimental.PRE_CREATE_AUDIORECORD, true);
     */

    public static final String PRE_CREATE_AUDIORECORD = "precreate_audiorecord"; // Key: 是否 预创建AudioRecord, Value: Boolean，不缺省，即使不设置，代码里也会维持开关状态
    public static final String USE_LEGACY_AUDIO_TRACK = "use_legacy_audio_track"; // Key: 是否 使用Legacy的AudioTrack, Value: Boolean，不缺省，即使不设置，代码里也会维持开关状态
    // This and the backup URL are default endpoints. GLOBAL_CONFIG_API_URL and
    // GLOBAL_CONFIG_API_URL_BACKUP are the keys for overriding them.
    public static final String DEFAULT_API_URL = "https://api.example";
    public static final String DEFAULT_API_BACKUP_URL = "https://api-backup.example";
    // This has the same value as DEFAULT_REPORT_URL in BRTCErrorReport.
    public static final String DEFAULT_SDK_REPORT_URL = "https://report.example/sdkreport";

    // The value is an opaque trial string; nothing here parses it.
    public static final String BRTC_FIELD_TRIALS = "brtc.field.trials"; // Key：field_trial（内部实验开关）

    /**
     * BRTC 运行过程中的参数。
     * 该json所包含的参数会贯穿sdk运行生命周期，在sdk初始化之后开始生效。
     */
    public static final String BRTC_APP_CONFIG = "brtc.app.config";
    /**
     * SDK全局配置，跟客户端相关
     * 该json所包含的参数会贯穿sdk运行生命周期，在sdk初始化之前开始生效。
     */
    public static final String BRTC_GLOBAL_CONFIG = "brtc.global.config";
    public static final String GLOBAL_CONFIG_NATIVE_LOG = "native_log"; //是否开启native so的抓取，默认为false，不传也表示false
    public static final String GLOBAL_CONFIG_API_URL = "api_url";
    public static final String GLOBAL_CONFIG_API_URL_BACKUP = "api_url_backup";
    public static final String GLOBAL_CONFIG_SDK_DOMAIN = "sdk_domain";
    public static final String GLOBAL_CONFIG_SILENCE = "silence";
    // This global hw_dec_limit key is distinct from VIDEO_PARAMS_VIDEO_HW_DECODER_LIMIT, which
    // uses a different string in the video section.
    public static final String GLOBAL_CONFIG_HW_DEC_LIMIT = "hw_dec_limit";
    public static final String GLOBAL_CONFIG_ROOM_TYPE = "room_type";
    public static final String GLOBAL_CONFIG_PROXIES = "proxies";
    public static final String GLOBAL_CONFIG_TRUST_ALL_SSL = "trust_all_ssl";
    // These two keys carry a retry count and a timeout. Their units and defaults are not set here.
    public static final String GLOBAL_CONFIG_VT_MAX_RETRY = "vt_max_retry";
    public static final String GLOBAL_CONFIG_VT_TIMEOUT = "vt_timeout";
    // The constant's name and its value differ. Lookups use the value debug_debugging_information.
    public static final String GLOBAL_CONFIG_SHOW_DEBUG_PANEL = "debug_debugging_information";
    public static final String GLOBAL_CONFIG_DEBUG_VIEW_BACK_COLOR = "debug_view_back_color";
    /**
     * 自定义app的配置信息，该字段在对接的时候会提供
     * brtc.app.config.comment
     */
    public static final String APP_CONFIG_COMMENTS = "comments";

    /**
     * 音频配置
     */
    public static final String BRTC_AUDIO_CONFIG = "brtc.audio.config"; // 音频配置项
    public static final String AUDIO_CONFIG_AEC = "aec"; // Value：true / false
    public static final String AUDIO_CONFIG_AGC = "agc"; // Value：true / false，Legacy Auto Gain Control，控制增益
    public static final String AUDIO_CONFIG_AGC2 = "agc2"; // Value：true / false，WebRTC Gain Control 2，控制增益
    public static final String AUDIO_CONFIG_AGC2_GAIN_DB = "agc2_gain_db"; // Value：Integer，[0, 90]
    public static final String AUDIO_AUTO_GAIN_CONTROL2_AD_INIT_GAIN_DB = "agc2_adaptive_digital_init_gain_db"; // Value：Integer，[0, 50]
    public static final String AUDIO_CONFIG_NS = "ns"; // Value：false，NoiseSuppressor之外的其他降噪，降噪
    public static final String AUDIO_CONFIG_HIGHPASS_FILTER = "highpass_filter"; // Value：false，高通滤波
    public static final String AUDIO_CONFIG_AEC_DUMP_ENABLE = "aec_dump_enable"; // Value：true / false，默认关闭，打开可以输出一些私用数据用于回声问题分析
    // These keys mix upper and lower case (builtInaec, builtInagc, builtInns). JSON key lookup is
    // case-sensitive, so they must be written exactly this way.
    public static final String AUDIO_CONFIG_BUILTINAEC = "builtInaec"; // Value：true / false。默认false（关闭），使用系统的回声消除。
    public static final String AUDIO_CONFIG_BUILTINAGC = "builtInagc";
    public static final String AUDIO_CONFIG_BUILTINNS = "builtInns";
    public static final String AUDIO_CONFIG_DAAEC = "daaec";

    // These device-list keys have the same values as the list keys in BRTCConst.
    public static final String AUDIO_CONFIG_ANDROID_BUILTINAEC_WHITELIST = "android_builtinaec_whitelist";
    public static final String AUDIO_CONFIG_ANDROID_DAAEC_BLACKLIST = "android_daaec_blacklist";
    public static final String AUDIO_CONFIG_ANDROID_AUDIO_SOURCE_WHITELIST = "android_audio_source_whitelist";
    public static final String AUDIO_CONFIG_SDK_DEFAULT_MICROPHONE_VOLUME = "sdk_default_microphone_volume";
    public static final String AUDIO_CONFIG_SDK_DEFAULT_SPEAKER_VOLUME = "sdk_default_speaker_volume";

    public static final String AUDIO_AGC2_BLACK_LIST = "android_audio_agc2_blacklist";
    /**
     * 视频配置
     */
    public static final String BRTC_VIDEO_PARAMS = "brtc.video.params"; // 视频配置项
    // Codec names are plain strings, compared as given.
    public static final String VIDEO_PARAMS_CODEC_NAME = "codec_name"; // Value: VP8，VP9，H264
    public static final String VIDEO_PARAMS_ENC_MIRROR = "enc_mirror"; // Value: true / false，编码镜像开关
    public static final String VIDEO_PARAMS_LOCAL_MIRROR = "local_mirror"; // Value: true / false，本地镜像开关
    public static final String VIDEO_PARAMS_VIDEO_HW_DECODER_LIMIT = "video_hw_decoder_limit"; // Value: true / false，硬解开关
    // 1 and 2 select between Camera2Enumerator and Camera1Enumerator, per the existing note.
    public static final String VIDEO_PARAMS_CAMERA_ENUM_TYPE = "camera_enum_type"; // Value: 1, 2，Camera2Enumerator or  Camera1Enumerator
    public static final String VIDEO_PARAMS_AUTO_SET_SMALLSTREAM_RATIO = "auto_set_smallstream_ratio"; // Value: 1，根据设置的帧率设置ratio
    public static final String VIDEO_PARAMS_ANDROID_HARDWARE_ENCODE_BLACKLIST = "android_hardware_encode_blacklist";
    public static final String VIDEO_PARAMS_ANDROID_HW_ENCODE_EXCPTIONS_MANUFACTORS = "android_hw_enc_except_manufactors";

}
