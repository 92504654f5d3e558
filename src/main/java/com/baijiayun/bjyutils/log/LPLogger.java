package com.baijiayun.bjyutils.log;

/**
 * The live classes' logger, through LogUtil (logcat, and the log file once LogUtil.init starts it).
 */
public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
