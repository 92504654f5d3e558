/*
 * Holds the audio and video media setup for the native core. Options set before initialize() are
 * read once to build the audio device module, the native audio codec factories and the video codec
 * factories, and unInitialize() tears the native parts down again. A static lock serializes
 * initialize, unInitialize and EGL context creation across all instances. Most audio calls forward
 * to the live device module and do nothing, or return a fixed default, when it is absent. Record
 * and track callbacks go through two handler objects that outlive the module, so they can be set
 * at any time.
 */
package org.jaltavia.webrtc.sdk;

import android.media.AudioDeviceInfo;
import android.media.MediaRecorder;
import android.os.Build;

import com.baijiayun.AudioDecoderFactoryFactory;
import com.baijiayun.AudioEncoderFactoryFactory;
import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JniCommon;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioTrack;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.audio.AudioErrorHandler;
import org.jaltavia.webrtc.sdk.audio.AudioStateHandler;

public class BRTCCoreMediaOption {

    private static final String TAG = "BRTCCoreMediaOption";

    /**
     * Static, so every instance shares it; getRootEglBase takes it again from inside initialize,
     * which works because Java monitors are reentrant.
     */
    private static final Object executeLock = new Object();

    /**
     * Native codec factory handles created in initialize and owned here; unInitialize releases
     * them and sets them back to 0, which the pointer getters then return.
     */
    private long nativeAudioEncoderFactory;
    private long nativeAudioDecoderFactory;

    /**
     * Maps each info key to a maximum hardware decoder instance count; it is replayed onto the
     * hardware decoder factory at initialize.
     */
    private ConcurrentHashMap<String, Integer> videoDecoderMaxInstanceLimitInfo;

    /**
     * Both handlers are passed to the device module as its error and state callbacks; user
     * callbacks are swapped inside them, so changing a callback does not touch the module.
     */
    private AudioErrorHandler audioErrorHandler;
    private AudioStateHandler audioStateHandler;

    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;
    /**
     * Pixel count (width times height) handed to the hardware decoder factory; it stays 0 until
     * setVideoDecoderWHLimit is called and is read only at initialize.
     */
    private int videoDecoderMixPixelLimit;
    private AudioEncoderFactoryFactory audioEncoderFactory = new BuiltinAudioEncoderFactoryFactory();
    private AudioDecoderFactoryFactory audioDecoderFactory = new BuiltinAudioDecoderFactoryFactory();

    private EglBase rootEglBase;
    private AudioDeviceModule audioDeviceModule;

    /**
     * Read and written under executeLock so initialize and unInitialize each run their body once
     * per cycle.
     */
    private boolean initialized;

    /**
     * Hardware AEC, NS and AGC switches are read only when the device module is built; the
     * constructor turns NS and AGC on and leaves AEC off.
     */
    private boolean mAEC;
    private boolean mNS;
    private boolean mAGC;
    /**
     * True selects the MIC audio source instead of VOICE_COMMUNICATION when the module is built.
     */
    private boolean mToggleAudioSource;

    /**
     * Both flags take effect only if set before initialize.
     */
    private boolean isPreCreateAudioRecord;
    private boolean useLegacyAudioTrack;
    /**
     * -1 means no override; the check methods replace it with the rate of a matching entry.
     */
    private int overrideOutputSampleRate;
    private int overrideInputSampleRate;
    /**
     * Native owner handle given by setCoreThreadsOwnerPointer, used by createVideoSource and freed
     * in unInitialize.
     */
    private long nativeCoreThreadsOwner;
    private List<BRTCCoreMediaOption.SpecialDeviceSampleRateInfo> specialOutputSampleRateInfoList;
    private List<BRTCCoreMediaOption.SpecialDeviceSampleRateInfo> specialInputSampleRateInfoList;
    /**
     * Matched against Build.MODEL with exact, case-sensitive equals in initialize; a match forces
     * the MIC source whatever the config says.
     */
    private List<String> AUDIO_SOURCE_EXCEPTION_MODELS = new ArrayList<String>() {{
        this.add("SM-G9500");
        this.add("SM-G9810");
        this.add("SM-T720");
        this.add("ELS-AN00");
    }};

    /**
     * Handlers and the limit map are created here rather than in initialize, so callbacks and
     * limits can be registered before the first initialize and survive unInitialize.
     */
    public BRTCCoreMediaOption() {
        overrideOutputSampleRate = -1;
        overrideInputSampleRate = -1;

        mNS = true;
        mAGC = true;

        specialOutputSampleRateInfoList = new ArrayList<>();
        specialInputSampleRateInfoList = new ArrayList<>();

        audioErrorHandler = new AudioErrorHandler();
        audioStateHandler = new AudioStateHandler();
        videoDecoderMaxInstanceLimitInfo =  new ConcurrentHashMap<>();
    }

    /**
     * Reaches only a live module and does not update mToggleAudioSource, so the next initialize
     * after unInitialize decides the source again from the model list and config.
     */
    public void updateInstanceConfig(BRTCInstanceConfig config) {
        if(audioDeviceModule != null && config != null) {
            audioDeviceModule.setToggleAudioSource(config.isUseMicAudioSource());
        }
    }

    /**
     * Calling it again while initialized only logs and returns true. The source flag must be
     * settled before createADM reads it, and the pre-create and legacy-track flags are applied
     * right after the module exists.
     */
    public boolean initialize(BRTCInstanceConfig config) {

        synchronized (executeLock) {

            LogUtil.i(TAG, "initialize BRTCCoreMediaOption(" + this.initialized + ")");

            if (!this.initialized) {

                if (this.AUDIO_SOURCE_EXCEPTION_MODELS.contains(Build.MODEL)) {
                    this.mToggleAudioSource = true;
                }

                if (config != null && config.isUseMicAudioSource()) {
                    this.mToggleAudioSource = true;
                }

                audioDeviceModule = createADM();

                if (isPreCreateAudioRecord) {
                    ((JavaAudioDeviceModule)audioDeviceModule).preInitializeAudioRecord();
                }
                ((JavaAudioDeviceModule)audioDeviceModule).setUseLegacyAudioTrack(useLegacyAudioTrack);

                nativeAudioEncoderFactory = audioEncoderFactory.createNativeAudioEncoderFactory();
                nativeAudioDecoderFactory = audioDecoderFactory.createNativeAudioDecoderFactory();

                // With hardware acceleration both factories share the root EGL context, or get
                // null if EGL creation failed; the stored decoder limits are then replayed on the
                // new decoder factory.
                if (VloudSDKConfig.isVideoHwAcceleration()) {
                    EglBase eglBase = getRootEglBase();
                    EglBase.Context eglBaseContext = eglBase != null ? eglBase.getEglBaseContext() : null;
                    videoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
                    videoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext, videoDecoderMixPixelLimit);
                    for (Map.Entry<String, Integer> item : videoDecoderMaxInstanceLimitInfo.entrySet()) {
                        ((DefaultVideoDecoderFactory)videoDecoderFactory).setMaxHardwareDecoderLimit(item.getKey(), (int) item.getValue());
                    }
                } else {
                    videoEncoderFactory = new SoftwareVideoEncoderFactory();
                    videoDecoderFactory = new SoftwareVideoDecoderFactory();
                }

                this.initialized = true;
            }


        }
        return this.initialized;
    }

    /**
     * Clears the four user callbacks, then releases the device module and the native factories and
     * frees the core threads owner. The root EglBase and the video factories are kept: the next
     * initialize replaces the factories and reuses the cached EglBase. A new owner pointer must be
     * given before createVideoSource is used again.
     */
    public void unInitialize() {
        synchronized (executeLock) {
            if (this.initialized) {
                LogUtil.i(TAG, "unInitialize BRTCCoreMediaOption");

                BRTCCoreMediaOption.this.setRecordStateCallback(null);
                BRTCCoreMediaOption.this.setRecordErrorCallback(null);
                BRTCCoreMediaOption.this.setTrackErrorCallback(null);
                BRTCCoreMediaOption.this.setTrackStateCallback(null);

                if (audioDeviceModule != null) {
                    audioDeviceModule.release();
                    audioDeviceModule = null;
                }

                // Reset so that the next initialize chooses the source afresh from the model list
                // and config.
                this.mToggleAudioSource = false;

                JniCommon.nativeReleaseRef(this.nativeAudioEncoderFactory);
                nativeAudioEncoderFactory = 0;

                JniCommon.nativeReleaseRef(this.nativeAudioDecoderFactory);
                nativeAudioDecoderFactory = 0;

                nativeFreeCoreThreadsOwner(this.nativeCoreThreadsOwner);
                nativeCoreThreadsOwner = 0;

                this.initialized = false;
            }
        }
    }

    public EglBase.Context getEglBaseContext() {
        return rootEglBase != null ? rootEglBase.getEglBaseContext() : null;
    }

    public void setAcousticEchoCanceler(boolean mAEC) {
        this.mAEC = mAEC;
    }

    public void setNoiseSuppressor(boolean mNS) {
        this.mNS = mNS;
    }

    public void setAutomaticGainControl(boolean mAGC) {
        this.mAGC = mAGC;
    }

    /**
     * Unlike updateInstanceConfig this also stores the flag, so when called before initialize it
     * picks the source for the module about to be built.
     */
    public void setToggleAudioSource(boolean toggle) {
        this.mToggleAudioSource = toggle;

        if (audioDeviceModule != null) {
            audioDeviceModule.setToggleAudioSource(toggle);
        }
    }

    public void setSpeakerMute(boolean mute) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerMute(mute);
        }
    }

    public void setSpeakerPhoneOn(boolean on) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerPhoneOn(on);
        }
    }

    public void setAudioRoute(final AudioRoutingController.AudioRoute route) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRoute(route);
        }
    }

    /**
     * Without a module it reports SPEAKERPHONE.
     */
    public AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getCurrentAudioRoute();
        }
        return AudioRoutingController.AudioRoute.SPEAKERPHONE;
    }

    /**
     * Returns -1 when no module exists, while getMicrophoneVolume returns 0 in that case.
     */
    public int getSpeakerVolume(boolean isMusic) {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getSpeakerVolume(isMusic);
        }

        return -1;
    }

    public void setSpeakerVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerVolume(volume);
        }
    }

    public void setMicrophoneMute(boolean mute) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneMute(mute);
        }
    }

    public void setMicrophoneVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneVolume(volume);
        }
    }

    public int getMicrophoneVolume() {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getMicrophoneVolume();
        }

        return 0;
    }

    /**
     * Toggles capture on the live module only; before initialize or after unInitialize, both start
     * and stop do nothing.
     */
    public void startLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(true);
        }
    }

    public void stopLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(false);
        }
    }

    /**
     * Without a module the type goes to the static setter on WebRtcAudioTrack instead of being
     * dropped.
     */
    public void setSystemVolumeType(int systemVolumeType) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSystemVolumeType(systemVolumeType);
        } else {
            WebRtcAudioTrack.setAudioTrackUsageAttribute(systemVolumeType);
        }
    }

    /**
     * These four work with or without a module because they only swap the callback inside the
     * persistent handler.
     */
    public void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        audioErrorHandler.setRecordErrorCallback(callback);
    }

    public void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        audioErrorHandler.setTrackErrorCallback(callback);
    }

    public void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        audioStateHandler.setAudioRecordStateCallback(callback);
    }

    public void setTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        audioStateHandler.setAudioTrackStateCallback(callback);
    }

    /**
     * Unlike the record and track callbacks, this one goes straight to the module, so it is
     * dropped when no module exists and must be set again after each initialize.
     */
    public void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback) {
        if(audioDeviceModule != null) {
            audioDeviceModule.setAudioRouteStateCallback(callback);
        }
    }

    /**
     * Example: 1920 by 1080 stores 2073600. Only the next initialize reads it, so a live decoder
     * factory keeps its old limit.
     */
    public void setVideoDecoderWHLimit(int width, int height) {
        this.videoDecoderMixPixelLimit = width * height;
    }

    /**
     * The limit is recorded for the next initialize() and also applied at once if a factory
     * exists. It is applied at once only when the factory is the hardware one.
     */
    public void addVideoDecoderLimitInfo(String info, int maxInstanceLimit) {
        if (videoDecoderMaxInstanceLimitInfo != null) {
            videoDecoderMaxInstanceLimitInfo.put(info, maxInstanceLimit);
            if (videoDecoderFactory instanceof DefaultVideoDecoderFactory) {
                ((DefaultVideoDecoderFactory)videoDecoderFactory).setMaxHardwareDecoderLimit(info, maxInstanceLimit);
            }
        }
    }

    /**
     * Passes the stored owner handle, which is 0 before setCoreThreadsOwnerPointer is called and
     * after unInitialize.
     */
    public long createVideoSource(boolean isScreencast) {
        return nativeCreateVideoSource(isScreencast, nativeCoreThreadsOwner);
    }

    public void enablePreCreateAudioRecord(boolean isPreCreateAudioRecord) {
        this.isPreCreateAudioRecord = isPreCreateAudioRecord;
    }

    public void useLegacyAudioTrack(boolean useLegacyAudioTrack) {
        this.useLegacyAudioTrack = useLegacyAudioTrack;
    }

    /**
     * This and the next two act only when the module is a JavaAudioDeviceModule, so they do
     * nothing before initialize.
     */
    public void enableAutoRequestAudioFocus(boolean enable) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule)audioDeviceModule).enableAutoRequestAudioFocus(enable);
        }
    }

    /**
     * Returns -1 in every case, whether or not the device was passed on.
     */
    public int setPreferredAudioInput(AudioDeviceInfo deviceInfo) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule)audioDeviceModule).setPreferredInputDevice(deviceInfo);
        }

        return -1;
    }

    public void updateAudioMode(int mode) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule)audioDeviceModule).updateAudioMode(mode);
        }
    }

    /**
     * Appends the built-in entry on each call, so the list grows by one per initialize. The first
     * case-insensitive match of MANUFACTURER_MODEL wins: manufacturer "Abc" and model "x1" give
     * "Abc_x1", which matches an entry "ABC_X1". With no match the field keeps its earlier value.
     */
    private void checkOutputSampleRate() {
        SpecialDeviceSampleRateInfo specialDeviceSampleRateInfo = new SpecialDeviceSampleRateInfo("vivo_V2054A", 44100);
        specialOutputSampleRateInfoList.add(specialDeviceSampleRateInfo);

        String currentDeviceModelName = Build.MANUFACTURER + "_" + Build.MODEL;

        for (SpecialDeviceSampleRateInfo sampleRateInfo: specialOutputSampleRateInfoList) {
            int result = sampleRateInfo.modelName.compareToIgnoreCase(currentDeviceModelName);
            if (result == 0) {
                overrideOutputSampleRate = sampleRateInfo.sampleRate;
                break;
            }
        }
    }

    /**
     * Same lookup as checkOutputSampleRate, applied to the capture rate.
     */
    private void checkInputSampleRate() {
        // 部分设备需要强制指定采集采样率
        SpecialDeviceSampleRateInfo sampleRateInfo_16000 = new SpecialDeviceSampleRateInfo("Meizu_M1822", 16000);
        specialInputSampleRateInfoList.add(sampleRateInfo_16000);

        String currentDeviceModelName = Build.MANUFACTURER + "_" + Build.MODEL;

        for (BRTCCoreMediaOption.SpecialDeviceSampleRateInfo sampleRateInfo: specialInputSampleRateInfoList) {
            int result = sampleRateInfo.modelName.compareToIgnoreCase(currentDeviceModelName);
            if (result == 0) {
                overrideInputSampleRate = sampleRateInfo.sampleRate;
                break;
            }
        }
    }

    /**
     * Both rate checks run first so the overrides are settled before the builder reads them; each
     * handler object serves as both the record and the track callback.
     */
    private AudioDeviceModule createADM() {

        checkOutputSampleRate();
        checkInputSampleRate();

        return JavaAudioDeviceModule.builder()
                .setAudioSource(this.mToggleAudioSource ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setOutputSampleRate(this.overrideOutputSampleRate)
                .setInputSampleRate(this.overrideInputSampleRate)
                .setSamplesReadyCallback(VloudSDKConfig.getLocalAudioPipe())
                .setAudioRecordErrorCallback(this.audioErrorHandler)
                .setAudioTrackErrorCallback(this.audioErrorHandler)
                .setAudioTrackStateCallback(this.audioStateHandler)
                .setAudioRecordStateCallback(this.audioStateHandler)
                .setUseHardwareAcousticEchoCanceler(mAEC)
                .setUseHardwareNoiseSuppressor(mNS)
                .setUseHardwareAutomaticGainControl(mAGC)
                .createAudioDeviceModule();
    }

    /**
     * Creates the shared EglBase once and caches it. EGL 1.4 is tried first and EGL 1.0 only if
     * that gave nothing, and an EGL 1.0 success clears the earlier error. If both fail the error
     * is logged, the field stays null and the next call tries again.
     */
    private EglBase getRootEglBase() {

        synchronized (executeLock) {

            if (this.rootEglBase == null) {
                EglBase rootEglBase = null;
                RuntimeException rootEglBaseException = null;
                int[] configAttributes = EglBase.CONFIG_PLAIN;
                try {
                    rootEglBase = EglBase.createEgl14(configAttributes, "BRTCEglBase");
                } catch (RuntimeException e) {
                    rootEglBaseException = e;
                }

                if (rootEglBase == null) {
                    try {
                        rootEglBase = EglBase.createEgl10(configAttributes);
                        rootEglBaseException = null;
                    } catch (RuntimeException e) {
                        rootEglBaseException = e;
                    }
                }

                if (rootEglBaseException != null) {
                    LogUtil.e(TAG, "Failed to create EglBase", rootEglBaseException);
                } else {
                    this.rootEglBase = rootEglBase;
                }
            }
        }

        return this.rootEglBase;
    }

    /**
     * 0 means no module exists.
     */
    public long getAudioDeviceModulePointer() {
        if(audioDeviceModule != null) {
            return audioDeviceModule.getNativeAudioDeviceModulePointer();
        }

        return 0;
    }

    public long getAudioDecoderFactoryPointer() {
        return this.nativeAudioDecoderFactory;
    }

    public long getAudioEncoderFactoryPointer() {
        return this.nativeAudioEncoderFactory;
    }

    public VideoDecoderFactory getVideoDecoderFactory() {
        return videoDecoderFactory;
    }

    public VideoEncoderFactory getVideoEncoderFactory() {
        return videoEncoderFactory;
    }

    /**
     * A 0 handle is logged as invalid but still stored.
     */
    public void setCoreThreadsOwnerPointer(long nativeCoreThreadsOwner) {

        if (nativeCoreThreadsOwner == 0) {
            LogUtil.e(TAG, "Invalid BRTC core threads owner pointer!");
        }

        this.nativeCoreThreadsOwner = nativeCoreThreadsOwner;
    }

    private static native long nativeCreateVideoSource(boolean isScreencast, long coreThreadsOwnerPtr);

    private static native void nativeFreeCoreThreadsOwner(long coreThreadsOwnerPtr);

    /**
     * Pairs a MANUFACTURER_MODEL string with the sample rate to force for it.
     */
    private static class SpecialDeviceSampleRateInfo {

        public final String modelName;
        public final int sampleRate;

        public SpecialDeviceSampleRateInfo(String modelName, int sampleRate) {
            this.modelName = modelName;
            this.sampleRate = sampleRate;
        }
    }

}
