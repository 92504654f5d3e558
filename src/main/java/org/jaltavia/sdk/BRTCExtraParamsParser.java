/*
 * Holds one process-wide set of tuning options read from a JSON string whose top-level keys name
 * sections such as audio, video, global, app, field-trial and api settings. parseExtraParams
 * checks the text, hands it to parseInternal, which walks the sections in document order and sends
 * each to its own section parser. Each section parser overwrites scalar fields, appends to list
 * fields and records a ChangedFieldInfo for every key it consumed. After a pass, a registered
 * listener receives the collected changes and the record is emptied; without a listener the
 * records pile up until resetChangeFields or clearRoomParams. Getters expose the current values,
 * including the live internal lists.
 */
package org.jaltavia.sdk;

import com.baijiayun.Size;
import com.baijiayun.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.ParamsChecker;

public class BRTCExtraParamsParser {
  private static final String TAG = "BRTCExtraParamsParser";
  private String extraParams = "";
  /**
   * Records the block and key of every option applied since the last clear. It is appended to by
   * every section parser and emptied only by clearRoomParams, resetChangeFields or after the
   * listener is notified.
   */
  private final List<ChangedFieldInfo> changeFields = new ArrayList();
  private boolean enableNativeLog = false;
  private int nativeLogLevel = 1;
  /**
   * Filled from global "hw_dec_limit". Each parse appends to it, and clearRoomParams leaves it as
   * it is.
   */
  private final List<BRTCExtraParamsParser.HardwareDecoderLimitInfo> hardwareDecoderLimitInfoList = new ArrayList();
  private String errorReportUrl = "https://qs.baijiayun.com/brtcsdkreport";
  private String apiUrl = "https://api.baijiayun.com";
  private String apiUrlBackup = "https://brtc-open.baijiayun.com";
  private BRTCDef.BRTCRoomType roomType;
  /**
   * Filled from global "proxies" only when that value is a JSON array. Each parse appends, so
   * parsing the same array twice yields two copies of every entry.
   */
  private final List<BRTCExtraParamsParser.ProxyInfo> proxyInfoList;
  private boolean ignoreSSL;
  private int vtTimeout;
  private int vtMaxRetryCount;
  private boolean useCustomBkColorForVideoView;
  private boolean enableAec;
  private boolean enableNs;
  private boolean enableAgc;
  private boolean enableHighPassFilter;
  private boolean enableDelayAgnostic;
  private boolean enableBuiltInAec;
  private boolean enableBuiltInNs;
  private boolean enableBuiltInAgc;
  private boolean enableDumpAec;
  private boolean enableAgc2;
  private int agc2GainDb;
  private int agc2AdaptiveDigitalInitGainDb;
  private final List<String> forceBuiltInAecList;
  private final List<String> delayAgnoticDeviceBlackList;
  private final List<String> specialAudioSourceList;
  private final List<String> audioAgc2BlackList;
  private int defaultMicVolume;
  private int defaultSpeakerVolume;
  private boolean enablePrecreateAudioRecord;
  private boolean useLegacyAudioTrack;
  private int localMirrorMode;
  private int encodeMirrorMode;
  private boolean showDebugPanel;
  private boolean showDebugPanelwithLandscape;
  private boolean cameraToTexture;
  private Size videoHardwareDecoderSizeLimit;
  private boolean autoSetSmallStreamRatio;
  /**
   * Not final, unlike the other lists, but it is only ever cleared and appended to, never
   * reassigned in this class.
   */
  private List<String> videoHardwareEncoderBlackList;
  private List<String> videoHwEncodeExceptionManufactors;
  private int videoCodecNameCode;
  private String cameraType;
  private String comments;
  private Map<String, String> fieldTrialsMap;
  private String proxies;
  private boolean silence;
  private BRTCExtraParamsParser.ExtraParamsChangedEventListener changedEventListener;
  /**
   * The lazily created shared parser returned by getInstance. The public constructor still allows
   * extra independent instances.
   */
  private static BRTCExtraParamsParser parserInstance = null;

  public List<BRTCExtraParamsParser.ProxyInfo> getProxyInfoList() {
    return proxyInfoList;
  }

  /**
   * Sets the defaults that hold until a parsed section overrides them: NORMAL room type,
   * microphone volume 100, speaker volume 50, AGC2 gains 10 and 20 dB, and a 0x0 decoder size
   * limit.
   */
  public BRTCExtraParamsParser() {
    roomType = BRTCDef.BRTCRoomType.NORMAL;
    proxyInfoList = new ArrayList();
    ignoreSSL = false;
    useCustomBkColorForVideoView = false;
    agc2GainDb = 10;
    agc2AdaptiveDigitalInitGainDb = 20;
    forceBuiltInAecList = new ArrayList();
    delayAgnoticDeviceBlackList = new ArrayList();
    specialAudioSourceList = new ArrayList();
    audioAgc2BlackList = new ArrayList();
    defaultMicVolume = 100;
    defaultSpeakerVolume = 50;
    videoHardwareEncoderBlackList = (new ArrayList()) ;
    videoHwEncodeExceptionManufactors = (new ArrayList());
    // A single mutable Size is kept for the object's whole life; parseVideoParams writes its width
    // and height in place, so callers holding the returned reference see later changes.
    videoHardwareDecoderSizeLimit = new Size(0, 0);
    fieldTrialsMap = new HashMap<>();
  }

  public String getExtraParams() {
    return this.extraParams;
  }

  /**
   * Empties the raw text, the change record and the six string lists that parsing appends to.
   * Scalar settings, proxy and decoder-limit lists and the field-trial map keep whatever the last
   * parse put there.
   */
  public void clearRoomParams() {
    this.extraParams = "";
    this.changeFields.clear();
    this.forceBuiltInAecList.clear();
    this.delayAgnoticDeviceBlackList.clear();
    this.specialAudioSourceList.clear();
    this.audioAgc2BlackList.clear();
    this.videoHardwareEncoderBlackList.clear();
    this.videoHwEncodeExceptionManufactors.clear();
  }

  public boolean isEnableNativeLog() {
    return this.enableNativeLog;
  }

  public int getNativeLogLevel() {
    return this.nativeLogLevel;
  }

  public List<BRTCExtraParamsParser.HardwareDecoderLimitInfo> getHardwareDecoderLimitInfoList() {
    return this.hardwareDecoderLimitInfoList;
  }

  public String getErrorReportUrl() {
    return this.errorReportUrl;
  }

  public String getApiUrl() {
    return this.apiUrl;
  }

  public String getApiUrlBackup() {
    return this.apiUrlBackup;
  }

  public boolean isIgnoreSSL() {
    return this.ignoreSSL;
  }

  public boolean isUseCustomBkColorForVideoView() {
    return this.useCustomBkColorForVideoView;
  }

  public int getVtTimeout() {
    return vtTimeout;
  }

  public int getVtMaxRetryCount() {
    return vtMaxRetryCount;
  }

  public boolean isEnableAec() {
    return this.enableAec;
  }

  public boolean isEnableNs() {
    return this.enableNs;
  }

  public boolean isEnableAgc() {
    return this.enableAgc;
  }

  public boolean isEnableHighPassFilter() {
    return this.enableHighPassFilter;
  }

  public boolean isEnableDelayAgnostic() {
    return this.enableDelayAgnostic;
  }

  public boolean isEnableBuiltInAec() {
    return this.enableBuiltInAec;
  }

  public boolean isEnableBuiltInNs() {
    return this.enableBuiltInNs;
  }

  public boolean isEnableBuiltInAgc() {
    return this.enableBuiltInAgc;
  }

  public boolean isEnableDumpAec() {
    return this.enableDumpAec;
  }

  public boolean isEnableAgc2() {
    return this.enableAgc2;
  }

  public int getAgc2GainDb() {
    return this.agc2GainDb;
  }

  public int getAgc2AdaptiveDigitalInitGainDb() {
    return this.agc2AdaptiveDigitalInitGainDb;
  }

  /**
   * The returned lists are the parser's own instances, so a caller that edits them changes what
   * later readers see.
   */
  public List<String> getForceBuiltInAecList() {
    return this.forceBuiltInAecList;
  }

  public List<String> getDelayAgnoticDeviceBlackList() {
    return this.delayAgnoticDeviceBlackList;
  }

  public List<String> getSpecialAudioSourceList() {
    return this.specialAudioSourceList;
  }

  public List<String> getAudioAgc2BlackList() {
    return this.audioAgc2BlackList;
  }

  public int getDefaultMicVolume() {
    return this.defaultMicVolume;
  }

  public int getDefaultSpeakerVolume() {
    return this.defaultSpeakerVolume;
  }

  public boolean isEnablePrecreateAudioRecord() {
    return this.enablePrecreateAudioRecord;
  }

  public boolean isUseLegacyAudioTrack() {
    return this.useLegacyAudioTrack;
  }

  public int getLocalMirrorMode() {
    return this.localMirrorMode;
  }

  public int getEncodeMirrorMode() {
    return this.encodeMirrorMode;
  }

  public int getVideoCodecNameCode() {
    return this.videoCodecNameCode;
  }

  public List<String> getVideoHardwareEncoderBlackList() {
    return this.videoHardwareEncoderBlackList;
  }

  public List<String> getVideoHwEncodeExceptionManufactors() {
    return this.videoHwEncodeExceptionManufactors;
  }

  public String getCameraType() {
    return this.cameraType;
  }

  public boolean isCameraToTexture() {
    return this.cameraToTexture;
  }

  public Size getVideoHardwareDecoderSizeLimit() {
    return this.videoHardwareDecoderSizeLimit;
  }

  public boolean isAutoSetSmallStreamRatio() {
    return this.autoSetSmallStreamRatio;
  }

  public String getComments() {
    return this.comments;
  }

  /**
   * Filled from the "brtc.field.trials" section; entries are added or overwritten by key and are
   * never removed by any method here.
   */
  public Map<String, String> getFieldTrialsMap() { return this.fieldTrialsMap; }

  /**
   * Compact JSON text when "proxies" was an array, otherwise the raw string value; null if never
   * set.
   */
  public String getProxies() {
    return this.proxies;
  }

  public BRTCDef.BRTCRoomType getRoomType() {
    return this.roomType;
  }

  public boolean getSilence() {
    return this.silence;
  }

  public boolean isShowDebugPanel() {
    return this.showDebugPanel;
  }

  public boolean isShowDebugPanelwithLandscape() {
    return this.showDebugPanelwithLandscape;
  }

  /**
   * Returns the live list, so a caller holding it sees it emptied by resetChangeFields,
   * clearRoomParams or the clear that follows listener notification.
   */
  public List<ChangedFieldInfo> getChangeFields() {
    return this.changeFields;
  }

  public void resetChangeFields() {
    this.changeFields.clear();
  }

  /**
   * Creates the instance on first call under a class lock, checking twice so that concurrent first
   * calls end up sharing a single object.
   */
  public static BRTCExtraParamsParser getInstance() {
    if (parserInstance == null) {
      synchronized(BRTCExtraParamsParser.class) {
        if (parserInstance == null) {
          parserInstance = new BRTCExtraParamsParser();
        }
      }
    }

    return parserInstance;
  }

  /**
   * Returns true only when ParamsChecker.checkJSON accepts the text and parseInternal finishes
   * without throwing. Any runtime exception, such as a wrong value type, a non-object section or
   * an out-of-range room type, is logged and turns into false, but fields set before the throw
   * keep their new values.
   */
  public boolean parseExtraParams(String extraParams) {
    HandlerManager.instance().checkIsOnApiTaskThread(false);
    if (ParamsChecker.checkJSON(extraParams)) {
      try {
        if (this.parseInternal(extraParams)) {
          // The raw text is stored only on success, so getExtraParams keeps the last accepted
          // string after a failed parse.
          this.extraParams = extraParams;
          return true;
        }
      } catch (Exception e) {
        LogUtil.e("BRTCExtraParamsParser", "parseExtraParams failed: " + e.getMessage());
      }
    }

    return false;
  }

  /**
   * Only one listener is held; setting another replaces it, and passing null stops notifications
   * so changes accumulate in changeFields instead.
   */
  public void setExtraParamsChangedEventListener(BRTCExtraParamsParser.ExtraParamsChangedEventListener listener) {
    this.changedEventListener = listener;
  }

  /**
   * Reads the "brtc.global.config" object. Each key is optional and is applied and recorded only
   * when present; a missing key leaves the previous or default value untouched.
   */
  private void parseGlobalConfig(JsonElement sectionElement) {
    JsonObject globalConfig = sectionElement.getAsJsonObject();
    JsonObject logConfig;
    if (globalConfig.has("native_log")) {
      logConfig = globalConfig.getAsJsonObject("native_log");
      // "enable" and "level" are read independently, and the "native_log" record is added even
      // when the object has neither key.
      if (logConfig.has("enable")) {
        this.enableNativeLog = logConfig.get("enable").getAsBoolean();
      }

      if (logConfig.has("level")) {
        this.nativeLogLevel = logConfig.get("level").getAsInt();
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "native_log"));
    }

    if (globalConfig.has("debug_debugging_information")) {
      this.showDebugPanel = globalConfig.get("debug_debugging_information").getAsBoolean();
      // The landscape flag becomes true whenever the key is present, whatever boolean it carries,
      // so false still sets it.
      this.showDebugPanelwithLandscape = true;
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "debug_debugging_information"));
    }

    if (globalConfig.has("hw_dec_limit")) {
      JsonArray decLimitArray = globalConfig.getAsJsonArray("hw_dec_limit");
      Iterator limitIterator = decLimitArray.iterator();

      while(limitIterator.hasNext()) {
        // Each array element must be an object; a missing "Codec" leaves codecName null and a
        // missing "MaxCount" leaves the count at 0.
        JsonElement element = (JsonElement)limitIterator.next();
        BRTCExtraParamsParser.HardwareDecoderLimitInfo limitInfo = new BRTCExtraParamsParser.HardwareDecoderLimitInfo();
        JsonObject jsonObject = element.getAsJsonObject();
        if (jsonObject.has("Codec")) {
          limitInfo.codecName = jsonObject.get("Codec").getAsString();
        }

        if (jsonObject.has("MaxCount")) {
          limitInfo.maxInstanceCount = jsonObject.get("MaxCount").getAsInt();
        }

        this.hardwareDecoderLimitInfoList.add(limitInfo);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "hw_dec_limit"));
    }

    if (globalConfig.has("sdk_domain")) {
      this.errorReportUrl = globalConfig.get("sdk_domain").getAsString();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "sdk_domain"));
    }

    if (globalConfig.has("api_url")) {
      this.apiUrl = globalConfig.get("api_url").getAsString();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "api_url"));
    }

    if (globalConfig.has("api_url_backup")) {
      this.apiUrlBackup = globalConfig.get("api_url_backup").getAsString();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "api_url_backup"));
    }

    int i;
    if (globalConfig.has("room_type")) {
      // The integer is used as an index into the enum's declaration order, so 1 picks the second
      // declared constant; a negative or too-large value throws and parseExtraParams returns
      // false.
      i = globalConfig.get("room_type").getAsInt();
      this.roomType = BRTCDef.BRTCRoomType.values()[i];
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "room_type"));
    }

    if (globalConfig.has("silence")) {
      this.silence = globalConfig.get("silence").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "silence"));
    }

    if (globalConfig.has("proxies")) {
      JsonElement proxiesElement = globalConfig.get("proxies");
      // Both forms are accepted: an array such as [{"url":"u"}] is stored as its compact JSON text
      // and parsed into ProxyInfo entries, while a plain string is stored as-is and yields no
      // entries.
      this.proxies = proxiesElement.isJsonArray() ? proxiesElement.toString() : proxiesElement.getAsString();
      // A string value produces an empty array here, so the loop below adds nothing and the proxy
      // list keeps its earlier contents.
      JsonArray proxies = proxiesElement.isJsonArray() ? proxiesElement.getAsJsonArray() : new JsonArray();
      Iterator proxyIterator = proxies.iterator();

      while(proxyIterator.hasNext()) {
        JsonElement proxy = (JsonElement)proxyIterator.next();
        BRTCExtraParamsParser.ProxyInfo proxyInfo = new BRTCExtraParamsParser.ProxyInfo();
        JsonObject jsonObject = proxy.getAsJsonObject();
        if (jsonObject.has("dcurl")) {
          proxyInfo.dcurl = jsonObject.get("dcurl").getAsString();
        }

        if (jsonObject.has("delay")) {
          proxyInfo.delay = jsonObject.get("delay").getAsInt();
        }

        if (jsonObject.has("location")) {
          proxyInfo.location = jsonObject.get("location").getAsString();
        }

        if (jsonObject.has("url")) {
          proxyInfo.url = jsonObject.get("url").getAsString();
        }

        this.proxyInfoList.add(proxyInfo);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "proxies"));
    }

    if (globalConfig.has("trust_all_ssl")) {
      this.ignoreSSL = globalConfig.get("trust_all_ssl").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "trust_all_ssl"));
    }

    if (globalConfig.has("vt_timeout")) {
      this.vtTimeout = globalConfig.get("vt_timeout").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "vt_timeout"));
    }

    if (globalConfig.has("vt_max_retry")) {
      this.vtMaxRetryCount = globalConfig.get("vt_max_retry").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "vt_max_retry"));
    }

    if (globalConfig.has("debug_view_back_color")) {
      this.useCustomBkColorForVideoView = globalConfig.get("debug_view_back_color").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.global.config", "debug_view_back_color"));
    }

  }

  /**
   * Reads the "brtc.audio.config" object. Boolean and integer switches overwrite fields when their
   * key is present, and the device-list keys append every string in their arrays to the matching
   * list.
   */
  private void parseAudioConfig(JsonElement sectionElement) {
    JsonObject configObject = sectionElement.getAsJsonObject();
    Iterator itemIterator;
    JsonElement item;
    if (configObject.has("aec")) {
      this.enableAec = configObject.get("aec").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "aec"));
    }

    if (configObject.has("ns")) {
      this.enableNs = configObject.get("ns").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "ns"));
    }

    if (configObject.has("agc")) {
      this.enableAgc = configObject.get("agc").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "agc"));
    }

    if (configObject.has("daaec")) {
      this.enableDelayAgnostic = configObject.get("daaec").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "daaec"));
    }

    if (configObject.has("builtInaec")) {
      this.enableBuiltInAec = configObject.get("builtInaec").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "builtInaec"));
    }

    if (configObject.has("builtInns")) {
      this.enableBuiltInNs = configObject.get("builtInns").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "builtInns"));
    }

    if (configObject.has("builtInagc")) {
      this.enableBuiltInAgc = configObject.get("builtInagc").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "builtInagc"));
    }

    if (configObject.has("agc2")) {
      this.enableAgc2 = configObject.get("agc2").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "agc2"));
    }

    if (configObject.has("agc2_gain_db")) {
      this.agc2GainDb = configObject.get("agc2_gain_db").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "agc2_gain_db"));
    }

    if (configObject.has("highpass_filter")) {
      this.enableHighPassFilter = configObject.get("highpass_filter").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "highpass_filter"));
    }

    if (configObject.has("aec_dump_enable")) {
      this.enableDumpAec = configObject.get("aec_dump_enable").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "aec_dump_enable"));
    }

    // One local variable is reused for all four array keys below; each loop only reads the array
    // it was just given.
    JsonArray forceBuiltInAecList;
    if (configObject.has("android_builtinaec_whitelist")) {
      forceBuiltInAecList = configObject.getAsJsonArray("android_builtinaec_whitelist");
      itemIterator = forceBuiltInAecList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        // Array items must be JSON primitives; an object or array item throws from getAsString and
        // ends the whole parse with false.
        String brand = item.getAsString();
        this.forceBuiltInAecList.add(brand);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "android_builtinaec_whitelist"));
    }

    if (configObject.has("android_daaec_blacklist")) {
      forceBuiltInAecList = configObject.getAsJsonArray("android_daaec_blacklist");
      itemIterator = forceBuiltInAecList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        String brand = item.getAsString();
        this.delayAgnoticDeviceBlackList.add(brand);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "android_daaec_blacklist"));
    }

    if (configObject.has("android_audio_source_whitelist")) {
      forceBuiltInAecList = configObject.getAsJsonArray("android_audio_source_whitelist");
      itemIterator = forceBuiltInAecList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        String brand = item.getAsString();
        this.specialAudioSourceList.add(brand);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "android_audio_source_whitelist"));
    }

    // Read like the other integer keys, but no ChangedFieldInfo is added for this key.
    if (configObject.has("agc2_adaptive_digital_init_gain_db")) {
      this.agc2AdaptiveDigitalInitGainDb = configObject.get("agc2_adaptive_digital_init_gain_db").getAsInt();
    }

    if (configObject.has("android_audio_agc2_blacklist")) {
      forceBuiltInAecList = configObject.getAsJsonArray("android_audio_agc2_blacklist");
      itemIterator = forceBuiltInAecList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        String brand = item.getAsString();
        // Duplicates are skipped here, unlike the other lists, so ["A","A"] or the same array
        // parsed twice leaves "A" once.
        if (!this.audioAgc2BlackList.contains(brand)) {
          this.audioAgc2BlackList.add(brand);
        }
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "android_audio_agc2_blacklist"));
    }

    if (configObject.has("sdk_default_microphone_volume")) {
      this.defaultMicVolume = configObject.get("sdk_default_microphone_volume").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "sdk_default_microphone_volume"));
    }

    if (configObject.has("sdk_default_speaker_volume")) {
      this.defaultSpeakerVolume = configObject.get("sdk_default_speaker_volume").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "sdk_default_speaker_volume"));
    }

    if (configObject.has("precreate_audiorecord")) {
      this.enablePrecreateAudioRecord = configObject.get("precreate_audiorecord").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "precreate_audiorecord"));
    }

    if (configObject.has("use_legacy_audio_track")) {
      this.useLegacyAudioTrack = configObject.get("use_legacy_audio_track").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.audio.config", "use_legacy_audio_track"));
    }

  }

  /**
   * Reads the "brtc.video.params" object. Mirror modes and codec code are plain integers, the two
   * encoder lists are appended to, and the camera and decoder-limit keys are nested objects whose
   * inner fields are each optional.
   */
  private void parseVideoParams(JsonElement sectionElement) {
    JsonObject videoConfig = sectionElement.getAsJsonObject();
    if (videoConfig.has("local_mirror")) {
      this.localMirrorMode = videoConfig.get("local_mirror").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "local_mirror"));
    }

    if (videoConfig.has("enc_mirror")) {
      this.encodeMirrorMode = videoConfig.get("enc_mirror").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "enc_mirror"));
    }

    // Declared early and reused for both the "camera_enum_type" and "video_hw_decoder_limit"
    // objects below.
    JsonObject cameraObject;
    if (videoConfig.has("codec_name")) {
      this.videoCodecNameCode = videoConfig.get("codec_name").getAsInt();
      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "codec_name"));
    }

    JsonArray blackList;
    Iterator itemIterator;
    JsonElement item;
    String brand;
    if (videoConfig.has("android_hardware_encode_blacklist")) {
      blackList = videoConfig.getAsJsonArray("android_hardware_encode_blacklist");
      itemIterator = blackList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        brand = item.getAsString();
        this.videoHardwareEncoderBlackList.add(brand);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "android_hardware_encode_blacklist"));
    }

    if (videoConfig.has("android_hw_enc_except_manufactors")) {
      blackList = videoConfig.getAsJsonArray("android_hw_enc_except_manufactors");
      itemIterator = blackList.iterator();

      while(itemIterator.hasNext()) {
        item = (JsonElement)itemIterator.next();
        brand = item.getAsString();
        this.videoHwEncodeExceptionManufactors.add(brand);
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "android_hw_enc_except_manufactors"));
    }

    if (videoConfig.has("camera_enum_type")) {
      cameraObject = videoConfig.getAsJsonObject("camera_enum_type");
      // "type" and "to_texture" are independent; an object with neither key still records the
      // change but sets nothing.
      if (cameraObject.has("type")) {
        this.cameraType = cameraObject.get("type").getAsString();
      }

      if (cameraObject.has("to_texture")) {
        this.cameraToTexture = cameraObject.get("to_texture").getAsBoolean();
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "camera_enum_type"));
    }

    if (videoConfig.has("video_hw_decoder_limit")) {
      cameraObject = videoConfig.getAsJsonObject("video_hw_decoder_limit");
      // Width and height are written separately into the shared Size, so {"width":1920} changes
      // only the width and keeps the earlier height, 0 by default.
      if (cameraObject.has("width")) {
        this.videoHardwareDecoderSizeLimit.width = cameraObject.get("width").getAsInt();
      }

      if (cameraObject.has("height")) {
        this.videoHardwareDecoderSizeLimit.height = cameraObject.get("height").getAsInt();
      }

      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "video_hw_decoder_limit"));
    }

    if (videoConfig.has("auto_set_smallstream_ratio")) {
      this.autoSetSmallStreamRatio = videoConfig.get("auto_set_smallstream_ratio").getAsBoolean();
      this.changeFields.add(new ChangedFieldInfo("brtc.video.params", "auto_set_smallstream_ratio"));
    }

  }

  /**
   * Reads "brtc.app.config"; only the "comments" string is taken, any other key is ignored.
   */
  private void parseAppConfig(JsonElement sectionElement) {
    JsonObject appConfig = sectionElement.getAsJsonObject();
    if (appConfig.has("comments")) {
      this.comments = appConfig.get("comments").getAsString();
      this.changeFields.add(new ChangedFieldInfo("brtc.app.config", "comments"));
    }

  }

  /**
   * Copies every key/value pair of "brtc.field.trials" into fieldTrialsMap as strings. Pairs with
   * an empty key or value are skipped, a repeated key overwrites its old value, and a
   * non-primitive value throws and fails the parse.
   */
  private void parseFieldTrials(JsonElement sectionElement) {
    JsonObject fieldObject = sectionElement.getAsJsonObject();
    Iterator entryIterator = fieldObject.entrySet().iterator();

    while(entryIterator.hasNext()) {
      Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>)entryIterator.next();
      String key = entry.getKey();
      String value = entry.getValue().getAsString();
      if (!key.isEmpty() && !value.isEmpty()) {
        this.fieldTrialsMap.put(key, value);
      }
    }

    // One record is added for the whole section, using the section name as both block and field,
    // and it is added even when every pair was skipped.
    this.changeFields.add(new ChangedFieldInfo("brtc.field.trials", "brtc.field.trials"));
  }

  /**
   * Walks the top-level keys in the order Gson keeps them and dispatches each section, then
   * notifies the listener once for the whole pass. It returns true whenever it finishes, so every
   * failure reaches the caller as an exception.
   */
  private boolean parseInternal(String extraParams) {
    // Top-level text that is valid JSON but not an object makes Gson throw here, which
    // parseExtraParams turns into false.
    JsonObject jsonObject = (new Gson()).fromJson(extraParams, JsonObject.class);
    Iterator sectionIterator = jsonObject.entrySet().iterator();

    while(sectionIterator.hasNext()) {
      Map.Entry<String, JsonElement> key = (Map.Entry<String, JsonElement>)sectionIterator.next();
      String sectionName = key.getKey();
      JsonElement sectionElement = key.getValue();
      // Map the section name to a handler index; -1 marks an unknown section
      int sectionIndex = -1;
      // The first switch maps the name to an index and the second dispatches on it; a new section
      // needs a case in both.
      switch(sectionName) {
        case "brtc.audio.config":
          sectionIndex = 0;
          break;
        case "brtc.app.config":
          sectionIndex = 1;
          break;
        case "api":
          sectionIndex = 2;
          break;
        case "brtc.video.params":
          sectionIndex = 3;
          break;
        case "brtc.global.config":
          sectionIndex = 4;
          break;
        case "brtc.field.trials":
          sectionIndex = 5;
          break;
      }

      switch(sectionIndex) {
        case 0:
          this.parseAudioConfig(sectionElement);
          break;
        case 1:
          this.parseAppConfig(sectionElement);
          break;
        case 2:
          // The "api" section is not parsed; its presence stores the whole input text early,
          // before the other sections are handled.
          this.extraParams = extraParams;
          this.changeFields.add(new ChangedFieldInfo("api", "api"));
          break;
        case 3:
          this.parseVideoParams(sectionElement);
          break;
        case 4:
          this.parseGlobalConfig(sectionElement);
          break;
        case 5:
          this.parseFieldTrials(sectionElement);
          break;
        default:
          // Unknown sections are logged and skipped without failing the parse, so later known
          // sections are still applied.
          LogUtil.w("BRTCExtraParamsParser", "Unknown extra params section: " + sectionName);
      }
    }

    // The listener gets the changes from this pass plus any left over from passes made while no
    // listener was set. The list is cleared only after the callback returns, so the callback must
    // copy anything it wants to keep.
    if (null != this.changedEventListener) {
      this.changedEventListener.extraParamsChanged(this.changeFields);
      this.changeFields.clear();
    }

    return true;
  }

  /**
   * Identifies one applied option by its section name and key; instances are created only by the
   * section parsers here.
   */
  public static class ChangedFieldInfo {
    public final String blockName;
    public final String fieldName;

    ChangedFieldInfo(String blockName, String fieldName) {
      this.blockName = blockName;
      this.fieldName = fieldName;
    }
  }

  /**
   * One per "hw_dec_limit" entry. It is a non-static inner class, so each instance is tied to the
   * parser that made it.
   */
  public class HardwareDecoderLimitInfo {
    public String codecName;
    public int maxInstanceCount;
  }

  /**
   * One per object in a "proxies" array; any key missing from that object leaves its field null or
   * 0.
   */
  public class ProxyInfo {
    public String dcurl;
    public int delay;
    public String location;
    public String url;
  }

  /**
   * Called at the end of each successful parse pass with the accumulated change list, before that
   * list is cleared.
   */
  public interface ExtraParamsChangedEventListener {
    void extraParamsChanged(List<ChangedFieldInfo> changedFields);
  }
}
