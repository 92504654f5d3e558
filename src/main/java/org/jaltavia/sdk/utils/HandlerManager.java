/*
 * Keeps one process-wide background HandlerThread with a Handler, used to run SDK API work, plus
 * an optional main-thread Handler. The thread and its Handler are static and shared through a
 * lazily built singleton. getApiTask and getApiTaskThread rebuild them if the thread has died.
 * destroyInstance quits the thread and clears all statics, so the next instance() call starts a
 * fresh thread. The post and check methods let callers queue work or assert which thread they run
 * on.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.util.Random;
import java.util.concurrent.Callable;

public class HandlerManager {
    private static final String TAG = "HandlerManager";
    private Context context;
    private static HandlerManager handlerManager;
    private Handler mainHandler;
    private static Handler apiTask;
    private static HandlerThread apiTaskThread;
    /**
     * Lock for the double-checked rebuild in getApiTask and getApiTaskThread.
     */
    private static final Object apiTaskObj = new Object();

    public static synchronized HandlerManager instance() {
        if (handlerManager == null) {
            handlerManager = new HandlerManager();
            // init starts the API thread only if none exists. A thread kept from earlier survives
            // a new singleton as long as destroyInstance has not run.
            handlerManager.init();
        }
        return handlerManager;
    }

    /**
     * Clean up the internal static variables which holds reference from HandlerThread
     */
    public static synchronized void destroyInstance() {
        if (apiTaskThread != null && apiTaskThread.isAlive()) {
            // quitSafely lets messages already due run before the looper stops. The join then
            // waits at most two seconds, so a busy thread may still be alive once the statics are
            // cleared.
            apiTaskThread.quitSafely();
            try {
                apiTaskThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that join cleared, so callers further up can still
                // see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        apiTaskThread = null;
        apiTask = null;
        handlerManager = null;
    }

    private void init() {
        if (apiTaskThread == null) {
            Random rd = new Random();
            // The suffix is a random number from 0 to 999. Threads rebuilt later are named plainly
            // without one.
            apiTaskThread = new HandlerThread("APIThread_" + rd.nextInt(1000));
            apiTaskThread.start();
            apiTask = new Handler(apiTaskThread.getLooper());
        }
    }

    public void setContext(Context context) {
        this.context = context;
        // Until this is called, mainHandler is null. In that state runTaskOnMainThread drops tasks
        // and checkIsOnMainThread passes on any thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean isAlive() {
        // Treated as alive only when both the handler and the thread exist and the thread is still
        // running.
        if (apiTask == null || apiTaskThread == null || !apiTaskThread.isAlive()) {
            return false;
        }
        return true;
    }

    public Handler getApiTask() {
        if (apiTaskThread == null || !apiTaskThread.isAlive()) {
            // The second check under the lock keeps two racing callers from each starting a
            // replacement thread.
            synchronized (apiTaskObj) {
                if (apiTaskThread == null || !apiTaskThread.isAlive()) {
                    LogUtil.w(TAG, "api task handler is invalid, reset new api task handler");
                    apiTaskThread = new HandlerThread("APITaskThread");
                    apiTaskThread.start();
                    apiTask = new Handler(apiTaskThread.getLooper());
                }
            }
        }
        return apiTask;
    }

    synchronized public HandlerThread getApiTaskThread() {
        if (apiTaskThread == null || !apiTaskThread.isAlive()) {
            synchronized (apiTaskObj) {
                if (apiTaskThread == null || !apiTaskThread.isAlive()) {
                    LogUtil.w(TAG, "api task thread is invalid, reset new api task handler");
                    apiTaskThread = new HandlerThread("APITaskThread");
                    apiTaskThread.start();
                    apiTask = new Handler(apiTaskThread.getLooper());
                }
            }
        }
        return apiTaskThread;
    }

    public void checkIsOnMainThread() {
        if (mainHandler != null && Thread.currentThread() != mainHandler.getLooper().getThread()) {
            throw new IllegalStateException("Current task run on thread (" + Thread.currentThread().getName() + "), expected manin thread");
        }
    }

    public void checkIsOnApiTaskThread(boolean throwExcept) {
        // A null API thread skips the check. A mismatch is always logged, but it throws only when
        // throwExcept is true.
        if (apiTaskThread != null && Thread.currentThread() != apiTaskThread) {
            String infoStr = "Current task run on thread '" + Thread.currentThread().getName() + "', expected: '" + apiTaskThread.getName() + "'";
            LogUtil.w(TAG, infoStr);
            if(throwExcept){
                throw new IllegalStateException(infoStr);
            }
        }
    }

    public void checkIsOnThread(Thread expectedThread){
        if(expectedThread != null && Thread.currentThread() != expectedThread){
            throw new IllegalStateException("Current function executed on thread(" + Thread.currentThread().getName() + "), expected on thread(" + expectedThread.getName() + ")");
        }
    }

    public void runTaskOnMainThread(Runnable task) {
        if (mainHandler != null) {
            mainHandler.post(task);
        }
    }

    public void runTaskOnApiTaskThread(Runnable task) {
        // When the API thread is not alive, the task is dropped with no log, unlike
        // runTaskUntilFinished.
        if (isAlive()) {
            apiTask.post(task);
        }
    }

    public void runDelayedTaskOnApiTaskThread(Runnable task, long delay) {
        if (isAlive()) {
            apiTask.postDelayed(task, delay);
        }
    }

    public void runTaskUntilFinished(Runnable task) {
        if (isAlive()) {
            // Hands the task to ThreadUtils.invokeAtFrontUninterruptibly on the API handler. If
            // that thread is gone, the task runs on the caller's thread instead.
            ThreadUtils.invokeAtFrontUninterruptibly(apiTask, task);
        } else {
            Log.w(TAG, "api task thread is invalid, run task directly");
            task.run();
        }
    }

    public <V> V runTaskUntilFinished(Callable<V> callable) {
        if (isAlive()) {
            return ThreadUtils.invokeAtFrontUninterruptibly(apiTask, callable);
        } else {
            try {
                return callable.call();
            } catch (Exception e) {
                // Checked exceptions from the callable are wrapped, so callers see only unchecked
                // exceptions in the fallback path.
                throw new RuntimeException(e);
            }
        }
    }

}
