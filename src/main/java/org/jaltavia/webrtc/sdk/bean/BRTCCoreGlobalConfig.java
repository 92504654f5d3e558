/*
 * Reports fixed client details and device capabilities. The user agent, codec and OpenGL strings
 * are set once in the constructor, and built-in echo, noise and gain support is queried from
 * JavaAudioDeviceModule on each call. The version string combines an optional caller-supplied app
 * version with a fixed SDK version.
 */
package org.jaltavia.webrtc.sdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.baijiayun.audio.JavaAudioDeviceModule;

public class BRTCCoreGlobalConfig {

    private String appVersion;
    private final String openglVersion;
    private final String userAgent;
    private final String hardCodecInfo;

    public BRTCCoreGlobalConfig() {
        this.openglVersion = "";
        this.userAgent = "BRTC_Android_UA";
        this.hardCodecInfo = "BuiltIn";
    }

    /**
     * Only affects getVersion; it may be called at any time, and null or empty falls back to the
     * bare SDK version.
     */
    public void setSdkVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getHardCodecInfo() {
        return this.hardCodecInfo;
    }

    public String getOpenglVersion() {
        return this.openglVersion;
    }

    public boolean isSupportBuiltInAEC() {
        return JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported();
    }

    public boolean isSupportBuiltInNS() {
        return JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported();
    }

    public boolean isSupportBuiltInAGC() {
        return JavaAudioDeviceModule.isBuiltInAutomaticGainControlSupported();
    }

    public String getDeviceInfo() {
        return Build.MANUFACTURER + "_" + Build.MODEL + "/Android_" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
    }

    /**
     * With no app version set this returns 3.10.3004; with 1.2 set it returns 1.2__3.10.3004.
     */
    public String getVersion() {
        try {
            if (TextUtils.isEmpty(appVersion)) {
                return "3.10.3004";
            } else {
                return appVersion + "__3.10.3004";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getUserAgent() {
        return this.userAgent;
    }
}
