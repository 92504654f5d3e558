// Stand-in for the SVGA animation player's parser (a renderer, not rebuilt): nothing is fetched or
// decoded; a URL is answered on the main looper with an entity that stands for it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    /** How long a stand-in animation plays. */
    public static final long DURATION_MILLIS = 3000L;
    private static final SVGAParser SHARED = new SVGAParser();
    private Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Success here depends only on the path ending in .svga, while the real parser
            // downloads and decodes the file.
            if (url.getPath().endsWith(".svga")) {
                callback.onComplete(new SVGAVideoEntity(url.toString(), DURATION_MILLIS));
            } else {
                callback.onError();
            }
        });
    }
}
