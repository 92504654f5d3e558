package com.baijiayun.bjyutils.log;

/**
 * Log levels, with the values of android.util.Log's priorities.
 */
public enum LogLevel {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int val;

    LogLevel(int val) {
        this.val = val;
    }
}
