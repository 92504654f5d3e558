// Stand-in for the live-class core SDK: the room settings given on entering.
package com.baijiayun.livecore.models.launch;

public class LPEnterRoomNative {
    /** A watermark image shown over the room, in a corner: pos 1..4. */
    public static class LPWaterMark {
        public int pos;
        public String url;
    }
}
