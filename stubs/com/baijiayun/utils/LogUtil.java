// Stand-in for the WebRTC engine class com.baijiayun.utils.LogUtil (the engine's log writer) (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun.utils;

import android.util.Log;

/** Writes to android.util.Log. */
public class LogUtil {
    private static String logDir;
    public static void setLogDirPath(String path) { logDir = path; }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
