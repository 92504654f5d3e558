/*
 * Relays record and track state events from the audio device module to callbacks that can be set
 * or replaced after the module is built. The module is given this object only once. Each event
 * reads the matching volatile field into a local and calls it only if it is non-null. Clearing a
 * callback on another thread therefore never leads to a null call, and events with no callback are
 * dropped.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

/**
 * Given to the audio device module once; forwards its state changes to the callbacks set later.
 */
public class AudioStateHandler implements JavaAudioDeviceModule.AudioRecordStateCallback,
        JavaAudioDeviceModule.AudioTrackStateCallback {
    /**
     * Volatile so the audio threads see the latest callback without locking; null drops these
     * events.
     */
    private volatile JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback;
    private volatile JavaAudioDeviceModule.AudioTrackStateCallback trackStateCallback;

    /**
     * Replaces the record callback, so later record events go only to the new one.
     */
    public void setAudioRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        recordStateCallback = callback;
    }

    public void setAudioTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        trackStateCallback = callback;
    }

    @Override
    public void onAudioRecordDeviceCreated() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordDeviceCreated();
        }
    }

    @Override
    public void onWebRtcAudioRecordStart() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStart();
        }
    }

    @Override
    public void onWebRtcAudioRecordStop() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStop();
        }
    }

    /**
     * The conflicting source number is passed through unchanged.
     */
    @Override
    public void onAudioRecordConflict(int conflictAudioSource) {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordConflict(conflictAudioSource);
        }
    }

    /**
     * Silenced and silence-cancelled are forwarded as separate events, and this class keeps no
     * record of whether recording is currently silenced.
     */
    @Override
    public void onAudioRecordSilenced() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordSilenced();
        }
    }

    @Override
    public void onAudioRecordSilenceCancelled() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordSilenceCancelled();
        }
    }

    @Override
    public void onWebRtcAudioTrackStart() {
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStart();
        }
    }

    @Override
    public void onWebRtcAudioTrackStop() {
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStop();
        }
    }
}
