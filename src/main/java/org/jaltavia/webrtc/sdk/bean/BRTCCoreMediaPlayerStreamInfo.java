/*
 * Describes a media stream's content: flags for whether video and audio exist, plus video
 * dimensions and audio sample rate and channel count, all set by one constructor and left as
 * public mutable fields.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreMediaPlayerStreamInfo {

    public boolean hasVideo;
    public boolean hasAudio;
    public int videoWidth;
    public int videoHeight;
    public int audioSampleRate;
    public int audioChannels;

    public BRTCCoreMediaPlayerStreamInfo(boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight, int audioSampleRate, int audioChannels) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
    }
}
