// Stand-in for the player SDK's download manager: one task, as saved in a file of the target folder.
package com.baijiayun.download;

import com.baijiayun.download.constant.TaskStatus;

public class DownloadTask {
    public TaskStatus taskStatus = TaskStatus.New;
    public DownloadModel videoDownloadInfo;
    public DownloadModel signalDownloadInfo;

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public DownloadModel getVideoDownloadInfo() {
        return videoDownloadInfo;
    }

    public DownloadModel getSignalDownloadInfo() {
        return signalDownloadInfo;
    }
}
