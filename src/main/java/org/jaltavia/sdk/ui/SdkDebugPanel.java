/*
 * Keeps the text state of a debug overlay: the local user id, the remote users in insertion order,
 * the last statistics string and a bounded queue of log lines. Every update runs under the
 * object's lock, rebuilds the whole text and posts it to the TextView, so the view is only ever
 * written on its UI thread. showDebugPanel adds the TextView to the Activity's content view, or
 * removes it, on the main thread and records which through shown.
 */
package org.jaltavia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * A text panel over the app's window with the local user, the remote users, the latest
 * statistics and the last log lines. It is put on the window only when the context is an
 * Activity.
 */
public class SdkDebugPanel {
    private static final int MAX_LOG_LINES = 20;

    private final Context context;
    private final TextView textView;
    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    /**
     * Keeps users in the order they were added and ignores a second add of the same id, so the
     * list shows each user once.
     */
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private String localUserId = "";
    private String statistics = "";
    private boolean shown;

    public SdkDebugPanel(Context context) {
        this.context = context;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setTextSize(10);
    }

    public View getView() {
        return textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public synchronized void addLog(BRTCDef.BRTCLogLevel level, String message) {
        // Once 20 lines are held, the oldest is dropped before the new one is added, so the queue
        // never grows past MAX_LOG_LINES.
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        // The level's enum name loses any BRTCLogLevel text, so a constant named BRTCLogLevelWarn
        // would show as Warn: followed by the message.
        logLines.addLast(level.name().replace("BRTCLogLevel", "") + ": " + message);
        refresh();
    }

    public synchronized void addRemoteUserCardItem(String userId) {
        remoteUsers.add(userId);
        refresh();
    }

    public synchronized void removeRemoteUserCardItem(String userId) {
        remoteUsers.remove(userId);
        refresh();
    }

    public synchronized void setLocalUserId(String userId) {
        localUserId = userId;
        refresh();
    }

    public synchronized void updateStatistics(BRTCStatistics stats) {
        // Only the string form is kept, so later changes to the statistics object do not show
        // until the next update.
        statistics = stats.toString();
        refresh();
    }

    /** Shows or hides the panel; in landscape it takes the right half of the window. */
    public void showDebugPanel(boolean show, boolean landscape) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // shown stops the view from being added twice. A non-Activity context or a missing
            // content view leaves shown false, so a later call can try again.
            if (show && !shown && context instanceof Activity) {
                ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
                if (content != null) {
                    // In landscape the width is half of the content's width as read when the task
                    // runs; for example, 2160 gives 1080.
                    content.addView(textView, new ViewGroup.LayoutParams(
                            landscape ? content.getWidth() / 2 : ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    shown = true;
                }
            } else if (!show && shown) {
                ((ViewGroup) textView.getParent()).removeView(textView);
                shown = false;
            }
        });
    }

    /**
     * Every caller holds the lock, so the text is built from one consistent state. The string is
     * fixed before posting, and setText runs later on the UI thread.
     */
    private void refresh() {
        StringBuilder text = new StringBuilder("local: ").append(localUserId)
                .append("\nremote: ").append(remoteUsers)
                .append("\n").append(statistics);
        for (String line : logLines) {
            text.append('\n').append(line);
        }
        String value = text.toString();
        textView.post(() -> textView.setText(value));
    }
}
