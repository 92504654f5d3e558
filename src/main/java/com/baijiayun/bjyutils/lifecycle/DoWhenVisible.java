/*
 * Runs actions only while a lifecycle is resumed. post runs an action at once when the state is at
 * least RESUMED; otherwise it queues the action, and the ON_RESUME handler drains the queue in
 * posting order. With resumeLastAction set, each new post made while not resumed discards the
 * queued action, so at most one waits. ON_DESTROY drops anything still pending.
 */
package com.baijiayun.bjyutils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.bjyutils.log.LPLogger;

import java.util.LinkedList;

public class DoWhenVisible implements LifecycleObserver {
    private static final String TAG = "DoWhenVisible";
    private Lifecycle lifecycle;
    private boolean resumeLastAction;
    private LinkedList<Runnable> queue = new LinkedList<>();

    public DoWhenVisible(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public DoWhenVisible(Lifecycle lifecycle, boolean resumeLastAction) {
        this.resumeLastAction = resumeLastAction;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public void post(Runnable action) {
        // RESUMED is the highest Lifecycle state, so this check passes only while the owner is
        // actually resumed.
        if (this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            LPLogger.i(TAG, "currentState is: " + this.lifecycle.getCurrentState() + " just do.");
            action.run();
            return;
        }
        LPLogger.i(TAG, "currentState is: " + this.lifecycle.getCurrentState() + " add to queue.");
        // Only the most recent pending action is kept when resumeLastAction is set
        if (this.resumeLastAction) {
            this.queue.poll();
        }
        this.queue.offer(action);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LPLogger.i(TAG, "onResume action size:" + this.queue.size());
        while (true) {
            // Each action is removed before it runs, so an action that throws is not run again on
            // a later resume.
            Runnable action = this.queue.poll();
            if (action != null) {
                action.run();
            } else {
                return;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        this.queue.clear();
    }
}
