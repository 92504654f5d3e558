/*
 * Fans each audio frame the core reports out to a set of listeners. The core calls one of the five
 * frame methods, and each registered listener's matching method runs in registration order on the
 * caller's thread. The copy-on-write list lets listeners register while a frame is being
 * delivered, and a delivery loop sees the list as it stood when that loop began.
 */
package org.jaltavia.webrtc.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

/**
 * The audio frame callback the core holds; it hands each frame to every registered listener.
 */
public class BRTCCoreDefaultAudioFrameCallback implements BRTCCoreAudioFrameCallback {
    /**
     * Copy-on-write suits this use, where frames are read on every delivery and listeners are
     * added rarely.
     */
    private final CopyOnWriteArrayList<BRTCCoreAudioFrameCallback> listeners = new CopyOnWriteArrayList<>();

    /** A listener registered twice gets each frame once. */
    public void registerListener(BRTCCoreAudioFrameCallback listener) {
        // Null is ignored rather than stored, so the delivery loops never meet a null entry.
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame frame) {
        // Nothing catches here, so a listener that throws stops this frame from reaching the
        // listeners after it.
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onCapturedRawAudioFrame(frame);
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame frame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onLocalProcessedAudioFrame(frame);
        }
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame frame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onMixedPlayAudioFrame(frame);
        }
    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame frame, String userId) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onPlayAudioFrame(frame, userId);
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame frame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onCustomAudioRenderingFrame(frame);
        }
    }
}
