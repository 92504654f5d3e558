/*
 * Immutable holder of a stream id, an RTMP URL, an HTTP DNS URL and a resolution list string, read
 * through plain getters.
 */
package org.jaltavia.webrtc.sdk.blive;

public class BliveQueryMixStreamInfo {

    private final String streamId;               
    private final String rtmpUrl;                   
    private final String httpDnsUrl;                
    private final String streamResolutionList;    
    /**
     * Package-private, so only code in this package creates instances; the values are stored
     * unchecked.
     */
    BliveQueryMixStreamInfo(String streamId, String rtmpUrl, String httpDnsUrl, String streamResolutionList) {
        this.streamId = streamId;
        this.rtmpUrl = rtmpUrl;
        this.httpDnsUrl = httpDnsUrl;
        this.streamResolutionList = streamResolutionList;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public String getRtmpUrl() {
        return this.rtmpUrl;
    }

    public String getHttpDnsUrl() {
        return this.httpDnsUrl;
    }

    public String getStreamResolutionList() {
        return this.streamResolutionList;
    }
}
