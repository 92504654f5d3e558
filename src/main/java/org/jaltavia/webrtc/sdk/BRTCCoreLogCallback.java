/*
 * Contract for receiving log lines and reporting whether verbose logging is enabled.
 */
package org.jaltavia.webrtc.sdk;

public interface BRTCCoreLogCallback {
    public boolean isVerboseLogEnabled();

    public void onLog(String tag, Integer level, String message);
}
