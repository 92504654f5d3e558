// Stand-in for the video player SDK: the running text (marquee) drawn over a video, the viewer's name.
package com.baijiayun.videoplayer.bean;

public class HorseLamp {
    private final String value;
    private final String color;

    public HorseLamp(String value, String color) {
        this.value = value;
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
