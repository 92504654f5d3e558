// Stand-in for the video player SDK: the definitions (resolutions) a video is offered in.
package com.baijiayun.constant;

public enum VideoDefinition {
    Std(1, 360), High(2, 480), SuperHD(3, 720), _720P(4, 720), _1080P(5, 1080);

    private final int type;
    private final int height;

    VideoDefinition(int type, int height) {
        this.type = type;
        this.height = height;
    }

    public int getType() {
        return type;
    }

    /** The frame height this definition is played at; the width follows 16:9. */
    public int getHeight() {
        return height;
    }

    /** The definition of the given type, or null when no definition has it. */
    public static VideoDefinition from(int type) {
        for (VideoDefinition definition : values()) {
            if (definition.type == type) return definition;
        }
        return null;
    }
}
