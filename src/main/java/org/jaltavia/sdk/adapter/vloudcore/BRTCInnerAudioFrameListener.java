/*
 * Adapts the core engine's audio frame callbacks to the public BRTC audio frame listener.
 * Captured, locally processed and custom rendering frames are copied into BRTCAudioFrame objects
 * and forwarded. Conversion runs only while an external listener is set.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

public class BRTCInnerAudioFrameListener implements BRTCCoreAudioFrameCallback {

    /**
     * Null until setExternalAudioFrameListener is called; setting it back to null stops
     * forwarding.
     */
    private BRTCListener.BRTCAudioFrameListener externalAudioFrameListener;

    public void setExternalAudioFrameListener(BRTCListener.BRTCAudioFrameListener externalAudioFrameListener) {
        this.externalAudioFrameListener = externalAudioFrameListener;
    }

    /**
     * Returns null for a null frame or an empty audioData array, and the listener then receives
     * that null. Otherwise it copies the first length bytes into a fresh array, so the listener
     * may keep the data after the callback. length must not exceed audioData.length, or arraycopy
     * throws.
     */
    private BRTCDef.BRTCAudioFrame convertCoreAudioFrameToBRTCAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (brtcCoreAudioFrame == null || brtcCoreAudioFrame.audioData.length == 0) {
            return null;
        }
        BRTCDef.BRTCAudioFrame brtcAudioFrame = new BRTCDef.BRTCAudioFrame();
        brtcAudioFrame.data = new byte[brtcCoreAudioFrame.length];
        System.arraycopy(brtcCoreAudioFrame.audioData, 0, brtcAudioFrame.data, 0, brtcCoreAudioFrame.length);
        brtcAudioFrame.sampleRate = brtcCoreAudioFrame.sampleRate;
        brtcAudioFrame.channel = brtcCoreAudioFrame.channel;
        brtcAudioFrame.timestamp = brtcCoreAudioFrame.timestamp;
        return brtcAudioFrame;
    }

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        // The listener is checked before converting, so no copy is made when nobody is listening.
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCapturedRawAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onLocalProcessedAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {

    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame, String s) {

    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCustomAudioRenderingFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }
}
