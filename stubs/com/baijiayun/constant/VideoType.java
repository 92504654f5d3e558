// Stand-in for the video player SDK: what the player is playing (the course content itself or an inserted clip).
package com.baijiayun.constant;

public enum VideoType {
    ContentVideo
}
