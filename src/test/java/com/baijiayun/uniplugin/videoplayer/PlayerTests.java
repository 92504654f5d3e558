/*
 * Shared fixtures for the video-player tests. They provide a host wrapped around a resumed page,
 * download tasks saved where the plug-in looks for them, time advanced on the paused main looper,
 * and a filter over the host's log by line prefix.
 */
package com.baijiayun.uniplugin.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.uniplugin.host.UniHost;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: a host page, saved download tasks, time on the main looper, the host's log by prefix. */
public final class PlayerTests {
    /**
     * The class only holds static helpers, so the private constructor keeps it from being
     * instantiated.
     */
    private PlayerTests() {
    }

    public static UniHost host() {
        Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        return new UniHost(page);
    }

    /** Saves a download task as the download manager keeps it, in the folder the plug-in reads. */
    public static void saveTask(Context context, String taskJson) throws Exception {
        // The target folder is set before the task is saved, so the task lands under filesDir in
        // "download", where the plug-in reads its tasks.
        DownloadManager manager = DownloadManager.getInstance(context);
        manager.setTargetFolder(new File(context.getFilesDir(), "download").getAbsolutePath());
        DownloadManager.saveTask(taskJson);
    }

    /**
     * For videoTask(2004, "Finish", 2), the task holds a video named "v2004" that lasts 2 seconds
     * at definition 3; the duration is in seconds, so 95 later shows as 00:01:35.
     */
    public static String videoTask(long videoId, String status, int duration) {
        return "{\"taskStatus\":\"" + status + "\",\"videoDownloadInfo\":{\"videoId\":" + videoId
                + ",\"videoName\":\"v" + videoId + "\",\"videoDuration\":" + duration + ",\"definition\":3}}";
    }

    public static void idle(double seconds) {
        // idleFor runs everything due within the span, and idle() then runs the tasks those posted
        // for now. So idle(2) advances 2000 ms, and idle(0) only drains work that is already
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches keep the log's order, so callers take the newest match from the end of the list.
     */
    public static List<String> lines(UniHost host, String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : host.log) {
            if (line.startsWith(prefix)) found.add(line);
        }
        return found;
    }
}
