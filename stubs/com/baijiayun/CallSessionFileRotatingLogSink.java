// Stand-in for the WebRTC engine class com.baijiayun.CallSessionFileRotatingLogSink (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class CallSessionFileRotatingLogSink {
    /**
     * Writes no log files in this stub; WebRTC's native sink writes rotating files in dirPath.
     */
    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity) { }
    public void dispose() { }
}
