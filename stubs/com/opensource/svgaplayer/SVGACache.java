// Stand-in for the SVGA animation player's file cache (a renderer, not rebuilt): it only records
// the chosen cache type.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGACache {
    public enum Type { DEFAULT, FILE }

    private static Type type = Type.DEFAULT;

    public static void onCreate(Context context, Type cacheType) {
        type = cacheType;
    }
}
