// Stand-in for the WebRTC engine class com.baijiayun.audio.WebRtcAudioUtils (audio device, absent here): does nothing but let the SDK code run.
package com.baijiayun.audio;

import android.media.AudioManager;

public class WebRtcAudioUtils {
    public static void adjustSpeakerVolume(AudioManager audioManager, int volume) { }
}
