// Stand-in for the video player SDK: time helpers.
package com.baijiayun.videoplayer.util;

public class VideoPlayerUtils {
    /** A time offset in milliseconds as the player's position unit, whole seconds. */
    public static int formatDuration(long timeOffsetMs) {
        return (int) (timeOffsetMs / 1000);
    }
}
