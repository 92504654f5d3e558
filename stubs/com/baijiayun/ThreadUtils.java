// Stand-in for the WebRTC engine class com.baijiayun.ThreadUtils (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs a task on a handler's thread at the front of its queue and waits for the result. */
public class ThreadUtils {
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable runner) {
        invokeAtFrontUninterruptibly(handler, () -> {
            runner.run();
            return null;
        });
    }

    public static <V> V invokeAtFrontUninterruptibly(Handler handler, Callable<V> callable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch latch = new CountDownLatch(1);
        handler.postAtFrontOfQueue(() -> {
            try {
                result[0] = callable.call();
            } catch (Exception e) {
                error[0] = e;
            }
            latch.countDown();
        });
        awaitUninterruptibly(latch);
        if (error[0] != null) {
            // The wrapper keeps its own stack trace in this stub; WebRTC sets it to the task's
            // trace followed by the caller's.
            throw new RuntimeException(error[0]);
        }
        @SuppressWarnings("unchecked") V value = (V) result[0];
        return value;
    }

    public static void awaitUninterruptibly(CountDownLatch latch) {
        awaitUninterruptibly(latch, Long.MAX_VALUE);
    }

    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        boolean interrupted = false;
        // Wall clock in this stub; WebRTC times the wait with SystemClock.elapsedRealtime.
        long end = System.currentTimeMillis() + timeoutMs;
        boolean done = false;
        while (true) {
            try {
                done = latch.await(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return done;
    }
}
