// Stand-in for the SVGA animation player's parsed animation (a renderer, not rebuilt): it only
// keeps where the animation came from and how long it plays.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final long durationMillis;

    public SVGAVideoEntity(String source, long durationMillis) {
        this.source = source;
        this.durationMillis = durationMillis;
    }

    public String getSource() {
        return source;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
