/*
 * Holds per-instance settings as a mutable bean: a version string, a flag for verbose native
 * logging and a flag for using the microphone audio source. Each value is read and written through
 * plain getters and setters, and toString prints all three.
 */
package org.jaltavia.webrtc.sdk;

/**
 * BRTC 实例配置
 */

public class BRTCInstanceConfig {
    /**
     * This default is reported unless setSdkVersion replaces it; the setter accepts any value,
     * null included.
     */
    private String sdkVersion = "3.10.3004";
    private boolean enableVerboseNativeLog = false;
    private boolean useMicAudioSource = false;


    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    public boolean isEnableVerboseNativeLog() {
        return enableVerboseNativeLog;
    }

    public void setEnableVerboseNativeLog(boolean enableVerboseNativeLog) {
        this.enableVerboseNativeLog = enableVerboseNativeLog;
    }

    public boolean isUseMicAudioSource() {
        return useMicAudioSource;
    }

    public void setUseMicAudioSource(boolean useMicAudioSource) {
        this.useMicAudioSource = useMicAudioSource;
    }


    @Override
    public String toString() {
        return "BRTCInstanceConfig{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", enableVerboseNativeLog=" + enableVerboseNativeLog +
                ", useMicAudioSource=" + useMicAudioSource +
                '}';
    }
}
