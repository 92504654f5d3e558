// Stand-in for the WebRTC engine class com.baijiayun.RefCountDelegate (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import java.util.concurrent.atomic.AtomicInteger;

/** Runs the release callback when the count drops to zero. */
public class RefCountDelegate {
    private final AtomicInteger refCount = new AtomicInteger(1);
    private final Runnable releaseCallback;
    public RefCountDelegate(Runnable releaseCallback) { this.releaseCallback = releaseCallback; }
    public void retain() { refCount.incrementAndGet(); }
    public void release() {
        // No underflow check in this stub; WebRTC throws IllegalStateException when the count goes
        // below zero.
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
