// Stand-in for the WebRTC engine class com.baijiayun.Loggable (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
