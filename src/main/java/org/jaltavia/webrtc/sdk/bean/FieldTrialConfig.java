/*
 * Holds only the enum of low-quality behaviours the encoder may be allowed to use.
 */
package org.jaltavia.webrtc.sdk.bean;

public class FieldTrialConfig {
    /** Whether the encoder may lower the resolution or the frame rate when the network is poor. */
    public enum VideoLowQualityType { DISABLE, RESOLUTION, FRAMERATE }
}
