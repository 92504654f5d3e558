// Stand-in for the WebRTC engine class com.baijiayun.Logging (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }
    private static Loggable loggable;
    private static Severity loggableSeverity = Severity.LS_NONE;
    public static void enableLogToDebugOutput(Severity severity) { }
    public static void enableLogTimeStamps() { }
    public static void enableLogThreads() { }
    public static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }
    public static void deleteInjectedLoggable() { loggable = null; }
    public static void e(String tag, String message) {
        // Always written to Android's log in this stub; WebRTC sends only to the injected loggable
        // when one is set.
        Log.e(tag, message);
        if (loggable != null && loggableSeverity.ordinal() <= Severity.LS_ERROR.ordinal()) {
            loggable.onLogMessage(message, Severity.LS_ERROR, tag);
        }
    }
}
