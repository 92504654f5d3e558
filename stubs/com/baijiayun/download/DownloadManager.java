// Stand-in for the player SDK's download manager. It downloads nothing: its tasks are the JSON files
// (*.json, one DownloadTask each) in its target folder, which loadDownloadInfo reads back; saveTask
// writes one, as a finished download would (a test or the example calls it).
package com.baijiayun.download;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baijiayun.BJYPlayerSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private String targetFolder;
    private final List<DownloadTask> tasks = new ArrayList<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
            instance.targetFolder = new File(context.getFilesDir(), "download").getAbsolutePath();
        }
        return instance;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public void loadDownloadInfo() {
        tasks.clear();
        File[] files = targetFolder == null ? null : new File(targetFolder).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return;
        for (File file : files) {
            try {
                DownloadTask task = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), DownloadTask.class);
                if (task != null && task.videoDownloadInfo != null) tasks.add(task);
            } catch (Exception e) {
                Log.e("DownloadManager", "unreadable task " + file, e);
            }
        }
    }

    /** Saves a task (DownloadTask JSON) into the target folder of the manager (files/download of the SDK's application until one is set) and keeps it. */
    public static void saveTask(String taskJson) throws java.io.IOException {
        getInstance(BJYPlayerSDK.application);
        DownloadTask task = JSON.parseObject(taskJson, DownloadTask.class);
        DownloadModel model = task.videoDownloadInfo;
        String name = "task_" + model.videoId + "_" + model.roomId + "_" + model.sessionId + ".json";
        new File(instance.targetFolder).mkdirs();
        Files.write(Paths.get(instance.targetFolder, name), JSON.toJSONString(task).getBytes(StandardCharsets.UTF_8));
        instance.tasks.add(task);
    }

    /** The task of a single video (one that belongs to no playback room). */
    public DownloadTask getTaskByVideoId(long videoId) {
        for (DownloadTask task : tasks) {
            if (task.videoDownloadInfo.roomId == 0 && task.videoDownloadInfo.videoId == videoId) return task;
        }
        return null;
    }

    public DownloadTask getTaskByRoom(long roomId, long sessionId) {
        for (DownloadTask task : tasks) {
            if (task.videoDownloadInfo.roomId == roomId && task.videoDownloadInfo.sessionId == sessionId) return task;
        }
        return null;
    }
}
