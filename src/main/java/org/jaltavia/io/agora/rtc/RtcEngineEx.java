/*
 * Abstract engine API. A concrete engine supplies channel entry and exit, audio and video set-up,
 * local and remote rendering through VideoCanvas, audio mixing and camera switching. A caller
 * registers an IRtcEngineEventHandler with addHandler; the handler's callbacks carry join, leave
 * and state events that the int results do not.
 */
package org.jaltavia.io.agora.rtc;

import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The engine API; methods return 0 on success or a negative error code.
 */
public abstract class RtcEngineEx {
    public abstract int setLogFile(String filePath);

    /**
     * Has no status code, unlike most calls here.
     */
    public abstract void addHandler(IRtcEngineEventHandler handler);

    public abstract int setParameters(String parameters);

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int joinChannel(String token, String channelId, String info, int uid);

    public abstract int leaveChannel();

    public abstract int enableWebSdkInteroperability(boolean enabled);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);

    /**
     * Takes the whole encoder set-up as one object; a fresh VideoEncoderConfiguration already
     * carries size, frame-rate and orientation defaults.
     */
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    /**
     * Returns a position, not a status code, so the class's rule of 0 or a negative code does not
     * hold here.
     */
    public abstract long getAudioMixingCurrentPosition();

    public abstract int stopAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int setAudioMixingPosition(int pos);

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int switchCamera();
}
