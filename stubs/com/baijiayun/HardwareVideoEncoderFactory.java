// Stand-in for the WebRTC engine class com.baijiayun.HardwareVideoEncoderFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import java.util.ArrayList;
import java.util.List;

public class HardwareVideoEncoderFactory {
    /** Models and manufacturers whose H.264 hardware encoder is not used. */
    public static final List<String> H264_HW_EXCEPTION_MODELS = new ArrayList<>();
    public static final List<String> H264_HW_EXCEPTION_MANUFACTORS = new ArrayList<>();
}
