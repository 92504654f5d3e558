// Stand-in for the WebRTC engine class com.baijiayun.audio.WebRtcAudioTrack (audio device, absent here): does nothing but let the SDK code run.
package com.baijiayun.audio;

public class WebRtcAudioTrack {
    private static int usageAttribute;
    public static void setAudioTrackUsageAttribute(int usage) { usageAttribute = usage; }
}
