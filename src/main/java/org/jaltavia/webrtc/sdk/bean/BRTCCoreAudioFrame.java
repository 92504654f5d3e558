/*
 * Holds one chunk of audio bytes with its length, sample rate, channel count and timestamp, as
 * public fields that the getters return unchanged.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreAudioFrame {
    public byte[] audioData;
    public int length;
    public int sampleRate;
    public int channel;
    public long timestamp;

    public BRTCCoreAudioFrame() {}

    /**
     * Package-private, so outside code uses the empty constructor and assigns the public fields
     * instead.
     */
    BRTCCoreAudioFrame(byte[] audioData, int length, int sampleRate, int channel, long timestamp) {
        this.audioData = audioData;
        this.length = length;
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public int getLength() {
        return length;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
