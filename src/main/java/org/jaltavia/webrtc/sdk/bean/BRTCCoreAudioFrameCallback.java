/*
 * Five points where the core can hand over an audio frame; only the remote-play point also names
 * the user the audio belongs to.
 */
package org.jaltavia.webrtc.sdk.bean;

public interface BRTCCoreAudioFrameCallback {
    void onCapturedRawAudioFrame(BRTCCoreAudioFrame frame);

    void onLocalProcessedAudioFrame(BRTCCoreAudioFrame frame);

    void onMixedPlayAudioFrame(BRTCCoreAudioFrame frame);

    void onPlayAudioFrame(BRTCCoreAudioFrame frame, String userId);

    void onCustomAudioRenderingFrame(BRTCCoreAudioFrame frame);
}
