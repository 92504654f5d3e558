// Stand-in for the SVGA animation player's sound pool (a renderer, not rebuilt): no sound plays.
package com.opensource.svgaplayer;

public class SVGASoundManager {
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
