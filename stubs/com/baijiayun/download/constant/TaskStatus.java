// Stand-in for the player SDK's download manager: the states of a download task.
package com.baijiayun.download.constant;

public enum TaskStatus {
    New, Downloading, Pause, Error, Finish
}
