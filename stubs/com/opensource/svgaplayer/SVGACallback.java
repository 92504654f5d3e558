// Stand-in for the SVGA animation player's playback callback (a renderer, not rebuilt).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();
}
