// Stand-in for the WebRTC engine class com.baijiayun.SurfaceTextureHelper (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.os.Handler;
import android.os.HandlerThread;

/** Owns the capture thread; no texture is made here. */
public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Ignores sharedContext and makes no SurfaceTexture, unlike WebRTC, which creates both.
        return new SurfaceTextureHelper(threadName);
    }
    public Handler getHandler() { return handler; }
    public void dispose() { thread.quitSafely(); }
}
