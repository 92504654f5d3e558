// Stand-in for the live-class core SDK: the local user's publisher (camera, mic, screen share). It keeps
// the publishing state and reports it; nothing is captured or sent.
package com.baijiayun.livecore.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.listener.LPRecorderListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder {
    private final PublishSubject<Boolean> cameraOn = PublishSubject.create();
    private final PublishSubject<Boolean> micOn = PublishSubject.create();
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private final List<LPRecorderListener> listeners = new ArrayList<>();
    private boolean publishing, videoAttached, audioAttached, screenSharing, frontCamera = true;
    private LPCameraView preview;
    private LPConstants.LPResolutionType maxVideoDefinition = LPConstants.LPResolutionType._720;

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn;
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn;
    }

    public Observable<LPConstants.LPScreenShareState> getObservableOfScreenShareState() {
        return screenShareState;
    }

    public void addRecorderListener(LPRecorderListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeRecorderListener(LPRecorderListener listener) {
        listeners.remove(listener);
    }

    public void publish() {
        publishing = true;
    }

    public void stopPublishing() {
        detachAVideo();
        publishing = false;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void attachVideo() {
        if (videoAttached) return;
        videoAttached = true;
        cameraOn.onNext(true);
        // The first preview frame arrives after the camera opens.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!videoAttached) return;
            for (LPRecorderListener listener : new ArrayList<>(listeners)) listener.onReadyToPlay();
        });
    }

    public void attachAudio() {
        if (audioAttached) return;
        audioAttached = true;
        micOn.onNext(true);
    }

    public void attachAVideo() {
        attachVideo();
        attachAudio();
    }

    public void detachVideo() {
        if (!videoAttached) return;
        videoAttached = false;
        cameraOn.onNext(false);
    }

    public void detachAudio() {
        if (!audioAttached) return;
        audioAttached = false;
        micOn.onNext(false);
    }

    public void detachAVideo() {
        detachVideo();
        detachAudio();
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void setPreview(LPCameraView preview) {
        this.preview = preview;
    }

    public LPCameraView getPreview() {
        return preview;
    }

    public void stopLocalPreview() {
        preview = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxVideoDefinition;
    }

    /** The local user starts sharing the screen. */
    public void startScreenCapture() {
        screenSharing = true;
        screenShareState.onNext(LPConstants.LPScreenShareState.START);
    }

    public void stopScreenCapture() {
        screenSharing = false;
        screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
    }

    public boolean isScreenSharing() {
        return screenSharing;
    }
}
