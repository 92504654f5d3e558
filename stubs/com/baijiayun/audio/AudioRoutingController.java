// Stand-in for the WebRTC engine class com.baijiayun.audio.AudioRoutingController (audio device, absent here): does nothing but let the SDK code run.
package com.baijiayun.audio;

public class AudioRoutingController {
    /** Output routes; the SDK maps ordinal 0 to a wired headset, 1 to the earpiece and 5 to Bluetooth. */
    public enum AudioRoute { HEADSET, EARPIECE, SPEAKERPHONE, USB_HEADSET, HDMI, HEADSET_BLUETOOTH }
}
