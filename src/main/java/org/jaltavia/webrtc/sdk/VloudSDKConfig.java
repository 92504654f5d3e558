/*
 * Static, process-wide holder for SDK settings that are collected before startup and consumed
 * later: logging levels and destinations, hardware video acceleration, the video fallback choice
 * and a list of field-trial strings. initLog turns the logging settings into active outputs.
 * unInitLog disposes them, clears the field-trial list and sets hardware acceleration back to
 * true. getFieldTrials joins the fixed trials, the fallback choice and the accumulated list into
 * one string. It also owns a single LocalAudioDataPipe that is created with the class.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CallSessionFileRotatingLogSink;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jaltavia.webrtc.sdk.audio.LocalAudioDataPipe;
import org.jaltavia.webrtc.sdk.bean.FieldTrialConfig;

class VloudSDKConfig {
    private static Logging.Severity level = Logging.Severity.LS_ERROR;
    private static String storagePath;
    private static int storageMaxSize;
    private static Logging.Severity storageLevel = Logging.Severity.LS_ERROR;
    private static CallSessionFileRotatingLogSink mCallSessionFileRotatingLogSink;
    private static boolean mVideoHwAcceleration = true;
    private static List<String> fieldTrialList = new LinkedList<>();
    private static Loggable loggable;
    private static Logging.Severity loggableLevel = Logging.Severity.LS_ERROR;
    /**
     * Boxed so that null can mean the choice was never made; in that case getFieldTrials adds no
     * adaption trial.
     */
    private static Boolean mVideoFallbackEnable;

    /**
     * The constructor always throws, so the class is used only through its static members.
     */
    private VloudSDKConfig() {
        throw new IllegalStateException("VloudSDKConfig should be used directly");
    }

    static void setLoggingLevel(Logging.Severity level) {
        VloudSDKConfig.level = level;
    }

    /**
     * Creates the directory if it is missing (mkdir makes only the last path level); the stored
     * values take effect only at the next initLog.
     */
    static void setLoggingStoragePath(String storagePath, int maxSize, Logging.Severity level) {
        File externalDocs = new File(storagePath);
        if (!externalDocs.exists()) {
            externalDocs.mkdir();
        }
        VloudSDKConfig.storagePath = storagePath;
        VloudSDKConfig.storageMaxSize = maxSize;
        VloudSDKConfig.storageLevel = level;
    }

    public static void setLoggable(Loggable loggable, Logging.Severity level) {
        VloudSDKConfig.loggable = loggable;
        loggableLevel = level;
    }

    static void setVideoHwAcceleration(boolean videoHwAcceleration) {
        VloudSDKConfig.mVideoHwAcceleration = videoHwAcceleration;
    }

    static boolean isVideoHwAcceleration() {
        return VloudSDKConfig.mVideoHwAcceleration;
    }

    static void setVideoAdapter(FieldTrialConfig.VideoLowQualityType type) {
        // Appends in the Name/Value/ form that getFieldTrials concatenates; repeated calls add
        // repeated entries.
        fieldTrialList.add(String.format("Vloud-DegradationPreference/%s/", type.name()));
    }

    static void setOpusEncodeRedundancy(float encodeRedundancy) {
        fieldTrialList.add(String.format("Vloud-OpusEncodeRedundancy/%s/", encodeRedundancy));
    }

    static void setVideoFallbackEnable(Boolean enable) {
        VloudSDKConfig.mVideoFallbackEnable = enable;
    }

    static void addFieldTrials(String fieldTrial) {
        fieldTrialList.add(fieldTrial);
    }

    static String getFieldTrials() {
        StringBuilder trialsBuilder = new StringBuilder()
                .append("WebRTC-MediaTekH264/Enabled/")
                .append("WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/");
        LogUtil.d("mVideoFallbackEnable", "mVideoFallbackEnable: " + mVideoFallbackEnable);
        // There are three cases: null adds nothing, false adds Disabled and true adds Enabled.
        // With fallback false and one added trial, the result is the two fixed entries, then
        // Brtc-UserControlVideoAdaption/Disabled/, then that trial.
        if (mVideoFallbackEnable == null) {
            LogUtil.d("mVideoFallbackEnable", "mVideoFallbackEnable is null, user don`t use interface-setVideoFallback(Boolean)");
        } else if (mVideoFallbackEnable.equals(false)) {
            trialsBuilder.append("Brtc-UserControlVideoAdaption/Disabled/");
        } else {
            trialsBuilder.append("Brtc-UserControlVideoAdaption/Enabled/");
        }

        for (String fieldTrial : fieldTrialList) {
            trialsBuilder.append(fieldTrial);
        }
        return trialsBuilder.toString();
    }

    static void initLog() {
        // Console output is enabled only when no Loggable is injected, so an injected one replaces
        // it rather than adding to it.
        if (loggable == null) {
            Logging.enableLogToDebugOutput(level);
        }

        // File logging does not depend on the other two outputs and starts whenever a storage path
        // has been set.
        if (storagePath != null) {
            Logging.enableLogTimeStamps();
            Logging.enableLogThreads();
            mCallSessionFileRotatingLogSink = new CallSessionFileRotatingLogSink(storagePath, storageMaxSize, storageLevel);
        }

        if (loggable != null) {
            Logging.injectLoggable(loggable, loggableLevel);
        }
    }

    static void unInitLog() {
        if (mCallSessionFileRotatingLogSink != null) {
            mCallSessionFileRotatingLogSink.dispose();
            mCallSessionFileRotatingLogSink = null;
        }
        if (loggable != null) {
            loggable = null;
            Logging.deleteInjectedLoggable();
        }

        // Clearing here keeps trials added for one session from carrying into the next; levels,
        // the storage path and the fallback choice are kept.
        fieldTrialList.clear();
        mVideoHwAcceleration = true;
    }

    /**
     * Created once when the class loads, which also starts the pipe's handler thread.
     */
    private static final LocalAudioDataPipe localAudioPipe = new LocalAudioDataPipe();

    /**
     * Get the local audio data pipe
     * @return LocalAudioDataPipe
     */
    public static LocalAudioDataPipe getLocalAudioPipe() {
        return localAudioPipe;
    }
}
