// Stand-in for the WebRTC engine class com.baijiayun.audio.AudioDeviceModule (audio device, absent here): does nothing but let the SDK code run.
package com.baijiayun.audio;

public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();
    void release();
    void setToggleAudioSource(boolean toggle);
    void setSpeakerMute(boolean mute);
    void setSpeakerPhoneOn(boolean on);
    void setAudioRoute(AudioRoutingController.AudioRoute route);
    AudioRoutingController.AudioRoute getCurrentAudioRoute();
    int getSpeakerVolume(boolean isMusic);
    void setSpeakerVolume(int volume);
    void setMicrophoneMute(boolean mute);
    void setMicrophoneVolume(int volume);
    int getMicrophoneVolume();
    void setAudioRecordEnable(boolean enable);
    void setSystemVolumeType(int type);
    void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback);
}
