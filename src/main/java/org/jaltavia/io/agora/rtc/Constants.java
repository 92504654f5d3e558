/*
 * Holds enums of audio profile and scenario values, and turns a video profile number into encoder
 * settings by looking up one table row with profile / 10.
 */
package org.jaltavia.io.agora.rtc;

import org.jaltavia.sdk.BRTCDef;

public class Constants {
    public enum AudioProfile { DEFAULT, SPEECH_STANDARD, MUSIC_STANDARD, MUSIC_STANDARD_STEREO, MUSIC_HIGH_QUALITY, MUSIC_HIGH_QUALITY_STEREO }

    public enum AudioScenario { DEFAULT, CHATROOM_ENTERTAINMENT, EDUCATION, GAME_STREAMING, SHOWROOM, CHATROOM_GAMING }

    /** {width, height, fps, kbps} of the video profiles, indexed by profile / 10. */
    private static final int[][] VIDEO_PROFILES = {
            {160, 120, 15, 65}, {120, 120, 15, 50}, {320, 180, 15, 140}, {320, 240, 15, 200},
            {640, 360, 15, 400}, {640, 480, 15, 500}, {1280, 720, 15, 1130}, {1920, 1080, 15, 2080}
    };

    /** Encoder settings of a video profile; unknown profiles give 640x360 at 15 fps, 400 kbps. */
    public static BRTCDef.BRTCVideoEncParam convertToBrtcVideoEncParam(int profile) {
        // Integer division drops the units, so profiles 30 through 39 all pick row 3, which is
        // 320x240 at 15 fps and 200 kbps.
        int index = profile / 10;
        // Java division truncates toward zero, so -5 / 10 is 0; the sign check keeps negative
        // profiles from reaching row 0.
        int[] values = profile >= 0 && index < VIDEO_PROFILES.length ? VIDEO_PROFILES[index] : VIDEO_PROFILES[4];
        BRTCDef.BRTCVideoEncParam param = new BRTCDef.BRTCVideoEncParam();
        param.width = values[0];
        param.height = values[1];
        param.fps = values[2];
        param.bandWidth = values[3];
        return param;
    }
}
