/*
 * Holds a video frame listener together with the pixel format and buffer type it wants, and lets
 * all three be replaced at once through updateConfig, which the constructor also uses.
 */
package org.jaltavia.sdk.model.input;

import org.jaltavia.sdk.BRTCListener;

public class BRTCVideoFrameListenerConfig {
    private BRTCListener.BRTCVideoFrameListener externalListener;
    private int pixelFormat;
    private int bufferType;

    public BRTCVideoFrameListenerConfig(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener) {
        this.updateConfig(pixelFormat, bufferType, listener);
    }

    public BRTCListener.BRTCVideoFrameListener getExternalListener() {
        return externalListener;
    }

    /**
     * Clears only the listener; pixel format and buffer type keep their values until the next
     * updateConfig.
     */
    public void removeExternalListener() {
        externalListener = null;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getBufferType() {
        return bufferType;
    }

    public void updateConfig(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener) {
        this.externalListener = listener;
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
    }
}
