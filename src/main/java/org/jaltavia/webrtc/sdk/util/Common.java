/*
 * Holds shared string constants: a version string and WebRTC field-trial keys, with Enabled/ and
 * Disabled/ values. Each key and value ends in a slash, so joining a key with a value gives a
 * Name/Value/ pair in the WebRTC field-trial string format.
 */
package org.jaltavia.webrtc.sdk.util;

public class Common {

    private Common() {
        // Throwing here stops instantiation even through reflection.
        throw new IllegalStateException("Common class");
    }

    public final static String VERSION_NUMBER = "3.10.3004";

    public final static String VLOUD_DEGRADATION_PREFERENCE = "Vloud-DegradationPreference/";
    public final static String VLOUD_OPUS_ENCODE_REDUNDANCY = "Vloud-OpusEncodeRedundancy/";
    public final static String BRTC_USERCONTROLVIDEOADAPTION = "Brtc-UserControlVideoAdaption/";
    public final static String WEBRTC_FIELD_TRIAL_ENABLE = "Enabled/";
    public final static String WEBRTC_FIELD_TRIAL_DISABLE = "Disabled/";
    public final static String WEBRTC_VIDEO_SPS_PPS_IDR_IS_H264_KEY_FRAME = "WebRTC-SpsPpsIdrIsH264Keyframe/";

    public final static String WEBRTC_VIDEO_MTK_SUPPORTED = "WebRTC-MediaTekH264/";

}
