/*
 * Static front end to a native media player: every call forwards a player id and its arguments to
 * a native method and returns the native result unchanged. One observer is shared by all players.
 * setObserver registers it natively and keeps the returned handle in a static field, and
 * releaseObserver first detaches the native side by passing null and only then releases that
 * handle.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.JniCommon;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;

public class BRTCCoreMediaPlayer {

    private static final String TAG = "BRTCCoreMediaPlayer";

    /**
     * Native handle of the registered observer; it is 0 before setObserver and after
     * releaseObserver, and it is what getBRTCCoreMediaPlayerObserverPointer returns.
     */
    private static long nativeObserver;

    public static void setObserver(BRTCCoreMediaPlayerObserver observer) {

        nativeObserver = nativeSetMediaPlayerObserver(observer);

        LogUtil.i(TAG,"Create BRTCCoreMediaPlayerObserver: " + nativeObserver );
    }

    /**
     * The detach call runs even when no observer was set, but the release runs only for a nonzero
     * handle and then zeroes the field, so calling twice releases it once.
     */
    public static void releaseObserver() {
        nativeSetMediaPlayerObserver(null);

        if (nativeObserver != 0) {
            LogUtil.i(TAG,"Release BRTCCoreMediaPlayerObserver: " + nativeObserver);
            JniCommon.nativeReleaseRef(nativeObserver);
            nativeObserver = 0;
        }
    }

    /**
     * renderView is passed on as a native renderer handle.
     */
    public static int setView(int playerId, long renderView) {
        return nativeSetMediaPlayerView(playerId, renderView);
    }

    public static int open(BRTCCoreMediaPlayerSource sourceService) {
        return nativeOpen(sourceService);
    }

    public static int play(int playerId) {
        return nativePlay(playerId);
    }

    public static int stop(int playerId) {
        return nativeStop(playerId);
    }

    public static int seek(int playerId, long progressInMs) {
        return nativeSeek(playerId, progressInMs);
    }

    public static int pause(int playerId) {
        return nativePause(playerId);
    }

    public static int resume(int playerId) {
        return nativeResume(playerId);
    }

    public static int muteAudio(int playerId, boolean mute) {
        return nativeMuteAudio(playerId, mute);
    }

    /**
     * Volume percentages pass through unchanged; no range is checked on the Java side.
     */
    public static int setAllAudioVolume(int playerId, int globalVolumePercent) {
        return nativeSetAllAudioVolume(playerId, globalVolumePercent);
    }

    public static int setAudioPublishVolume(int playerId, int audioVolumeInPercent) {
        return nativeSetAudioPublishVolume(playerId, audioVolumeInPercent);
    }

    public static int setAudioPlayoutVolume(int playerId, int audioVolumeInPercent) {
        return nativeSetAudioPlayoutVolume(playerId, audioVolumeInPercent);
    }

    public static int setAudioPitch(int playerId, float audioPitch) {
        return nativeSetAudioPitch(playerId, audioPitch);
    }

    public static int setPlaybackSpeed(int playerId, float audioPlaybackSpeed) {
        return nativeSetPlaybackSpeed(playerId, audioPlaybackSpeed);
    }

    /**
     * Both times are in milliseconds and are read from the native player on each call.
     */
    public static long getCurrentPlayPosInMs(int playerId) {
        return nativeGetCurrentPlayPosInMS(playerId);
    }

    public static long getDurationInMs(int playerId) {
        return nativeGetDurationInMS(playerId);
    }

    public static long getBRTCCoreMediaPlayerObserverPointer() {
        return nativeObserver;
    }

    private static native int nativeSetMediaPlayerView(int playerId, long nativeRenderer);
    private static native int nativeOpen(BRTCCoreMediaPlayerSource sourceService);
    private static native int nativePlay(int playerId);
    private static native int nativeStop(int playerId);
    private static native int nativeSeek(int playerId, long progressInMs);
    private static native int nativePause(int playerId);
    private static native int nativeResume(int playerId);
    private static native int nativeMuteAudio(int playerId, boolean mute);
    private static native int nativeSetAllAudioVolume(int playerId, int globalVolumePercent);
    private static native int nativeSetAudioPublishVolume(int playerId, int audioVolumeInPercent);
    private static native int nativeSetAudioPlayoutVolume(int playerId, int audioVolumeInPercent);
    private static native int nativeSetAudioPitch(int playerId, float audioPitch);
    private static native int nativeSetPlaybackSpeed(int playerId, float audioPlaybackSpeed);
    private static native long nativeGetCurrentPlayPosInMS(int playerId);
    private static native long nativeGetDurationInMS(int playerId);
    private static native long nativeSetMediaPlayerObserver(BRTCCoreMediaPlayerObserver observer);
}
