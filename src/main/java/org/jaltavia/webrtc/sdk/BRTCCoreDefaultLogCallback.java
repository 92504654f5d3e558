/*
 * Relays log lines to an optional listener on a dedicated background thread, so the caller of
 * onLog never runs the listener itself. start() must be called before lines are delivered. Lines
 * logged before start() or after stop() are discarded.
 */
package org.jaltavia.webrtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

public class BRTCCoreDefaultLogCallback implements BRTCCoreLogCallback {
    private HandlerThread logListenerHandlerThread;
    private Handler logListenerHandler;
    private boolean isVerboseLogEnabled;
    private BRTCCoreLogCallback logListener;

    public void setLogListener(BRTCCoreLogCallback logListener) {
        this.logListener = logListener;
    }

    public void start() {
        if (logListenerHandlerThread == null) {
            logListenerHandlerThread = new HandlerThread("BRTCCoreDefaultLogCallback");
            logListenerHandlerThread.start();
        }

        // The handler is rebuilt on every start, while the thread is created only once until
        // stop() clears it.
        logListenerHandler = new Handler(logListenerHandlerThread.getLooper());
    }

    public void stop() {
        try {
            if (logListenerHandlerThread != null) {
                logListenerHandlerThread.quit();
                // quit() drops any messages still queued. join waits at most 2000 ms, and an
                // interrupt is re-asserted on the current thread.
                logListenerHandlerThread.join(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        logListenerHandler = null;
        logListenerHandlerThread = null;
    }

    public void enableVerboseLog(boolean enable) {
        isVerboseLogEnabled = enable;
    }

    @Override
    public boolean isVerboseLogEnabled() {
        return isVerboseLogEnabled;
    }

    @Override
    public void onLog(String tag, Integer level, String message) {
        if (logListenerHandler != null) {
            logListenerHandler.post(() -> {
                // The listener is read when the task runs, so a listener set after posting still
                // receives the line.
                if (logListener != null) {
                    logListener.onLog(tag, level, message);
                }
            });
        }
    }
}
