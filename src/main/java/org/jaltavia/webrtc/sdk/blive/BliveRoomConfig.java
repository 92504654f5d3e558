/*
 * Immutable settings created only inside this package: report and IP URLs, an IP string and
 * decodedThreadCount, exposed as public final fields.
 */
package org.jaltavia.webrtc.sdk.blive;

public class BliveRoomConfig {
    final public String reportUrl;         
    final public String ipUrl;             
    final public String ip;                
    final public int decodedThreadCount;
    BliveRoomConfig(String reportUrl, String ipUrl, String ip, int decodedThreadCount){
        this.reportUrl = reportUrl;
        this.ipUrl = ipUrl;
        this.ip = ip;
        this.decodedThreadCount = decodedThreadCount;
    }
}
