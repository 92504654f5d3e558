// Stand-in for the WebRTC engine class com.baijiayun.audio.JavaAudioDeviceModule (audio device, absent here): does nothing but let the SDK code run.
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;

/** Keeps the settings it is given; it opens no audio device. */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }
    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);
        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);
        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onAudioRecordDeviceCreated();
        void onWebRtcAudioRecordStart();
        void onWebRtcAudioRecordStop();
        void onAudioRecordConflict(int conflictAudioSource);
        void onAudioRecordSilenced();
        void onAudioRecordSilenceCancelled();
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);
        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);
        void onWebRtcAudioTrackError(String errorMessage);
        void onWebRtcAudioTrackRun();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();
        void onWebRtcAudioTrackStop();
    }

    public interface AudioRouteStateCallback {
        void onAudioRouteChanged(AudioRoutingController.AudioRoute route);
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;
        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }
        public int getAudioFormat() { return audioFormat; }
        public int getChannelCount() { return channelCount; }
        public int getSampleRate() { return sampleRate; }
        public byte[] getData() { return data; }
    }

    public static class Builder {
        public Builder setAudioSource(int audioSource) { return this; }
        public Builder setOutputSampleRate(int sampleRate) { return this; }
        public Builder setInputSampleRate(int sampleRate) { return this; }
        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) { return this; }
        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) { return this; }
        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) { return this; }
        public Builder setAudioTrackStateCallback(AudioTrackStateCallback callback) { return this; }
        public Builder setAudioRecordStateCallback(AudioRecordStateCallback callback) { return this; }
        public Builder setUseHardwareAcousticEchoCanceler(boolean use) { return this; }
        public Builder setUseHardwareNoiseSuppressor(boolean use) { return this; }
        public Builder setUseHardwareAutomaticGainControl(boolean use) { return this; }
        public AudioDeviceModule createAudioDeviceModule() { return new JavaAudioDeviceModule(); }
    }

    public static Builder builder() { return new Builder(); }
    /**
     * These report false on every device in this stub, unlike WebRTC, which asks the platform's
     * audio effects whether the device has them.
     */
    public static boolean isBuiltInAcousticEchoCancelerSupported() { return false; }
    public static boolean isBuiltInNoiseSuppressorSupported() { return false; }
    public static boolean isBuiltInAutomaticGainControlSupported() { return false; }

    private AudioRoutingController.AudioRoute route = AudioRoutingController.AudioRoute.SPEAKERPHONE;
    private int speakerVolume;
    private int microphoneVolume;

    public void preInitializeAudioRecord() { }
    public void setUseLegacyAudioTrack(boolean use) { }
    public void enableAutoRequestAudioFocus(boolean enable) { }
    public void setPreferredInputDevice(AudioDeviceInfo deviceInfo) { }
    public void updateAudioMode(int mode) { }

    /**
     * Zero here, unlike WebRTC, which hands over a pointer to a native module it creates.
     */
    @Override public long getNativeAudioDeviceModulePointer() { return 0; }
    @Override public void release() { }
    @Override public void setToggleAudioSource(boolean toggle) { }
    @Override public void setSpeakerMute(boolean mute) { }
    @Override public void setSpeakerPhoneOn(boolean on) { }
    @Override public void setAudioRoute(AudioRoutingController.AudioRoute newRoute) { route = newRoute; }
    @Override public AudioRoutingController.AudioRoute getCurrentAudioRoute() { return route; }
    @Override public int getSpeakerVolume(boolean isMusic) { return speakerVolume; }
    @Override public void setSpeakerVolume(int volume) { speakerVolume = volume; }
    @Override public void setMicrophoneMute(boolean mute) { }
    @Override public void setMicrophoneVolume(int volume) { microphoneVolume = volume; }
    @Override public int getMicrophoneVolume() { return microphoneVolume; }
    @Override public void setAudioRecordEnable(boolean enable) { }
    @Override public void setSystemVolumeType(int type) { }
    @Override public void setAudioRouteStateCallback(AudioRouteStateCallback callback) { }
}
