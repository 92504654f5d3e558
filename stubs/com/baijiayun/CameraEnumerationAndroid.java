// Stand-in for the WebRTC engine class com.baijiayun.CameraEnumerationAndroid (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import java.util.List;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;
            public FramerateRange(int min, int max) { this.min = min; this.max = max; }
        }
        public final int width;
        public final int height;
        public final FramerateRange framerate;
        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFramerate, maxFramerate);
        }
    }

    /** The supported size nearest to the requested one (sum of the width and height differences). */
    public static Size getClosestSupportedSize(List<Size> supportedSizes, int requestedWidth, int requestedHeight) {
        Size best = null;
        for (Size size : supportedSizes) {
            if (best == null || Math.abs(requestedWidth - size.width) + Math.abs(requestedHeight - size.height)
                    < Math.abs(requestedWidth - best.width) + Math.abs(requestedHeight - best.height)) {
                best = size;
            }
        }
        // An empty list gives null in this stub, unlike WebRTC, where Collections.min throws
        // NoSuchElementException.
        return best;
    }
}
