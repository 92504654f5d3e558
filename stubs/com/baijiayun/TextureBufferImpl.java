// Stand-in for the WebRTC engine class com.baijiayun.TextureBufferImpl (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Runnable releaseCallback;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix, Handler toI420Handler,
                             YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
    }

    @Override public Type getType() { return type; }
    @Override public int getTextureId() { return id; }
    @Override public Matrix getTransformMatrix() { return transformMatrix; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    /**
     * Null in this stub; WebRTC converts the texture to I420 on toI420Handler.
     */
    @Override public VideoFrame.I420Buffer toI420() { return null; }
    @Override public void retain() { }
    /**
     * Runs on every call in this stub, unlike WebRTC, which waits for the retain count to reach
     * zero.
     */
    @Override public void release() { if (releaseCallback != null) releaseCallback.run(); }
}
