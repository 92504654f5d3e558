/*
 * Immutable description of an opened media stream. The observer wrapper copies its flags for video
 * and audio, the video size, and the audio sample rate and channel count from the core stream
 * info. Values are stored exactly as received, with no checks, so zero width or channels can
 * appear, for example when hasVideo or hasAudio is false.
 */
package org.jaltavia.sdk.mediaplayer;

public class BRTCMediaPlayerStreamInfo {
    private final boolean hasVideo;
    private final boolean hasAudio;
    private final int videoWidth;
    private final int videoHeight;
    private final int audioSampleRate;
    private final int audioChannels;
    @Override
    public String toString() {
        return "BRTCMediaPlayerStreamInfo{" +
                "hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", audioSampleRate=" + audioSampleRate +
                ", audioChannels=" + audioChannels +
                '}';
    }

    public BRTCMediaPlayerStreamInfo(boolean hasVideo, boolean hasAudio, int videoWidth,
                                     int videoHeight, int audioSampleRate, int audioChannels) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }
}
