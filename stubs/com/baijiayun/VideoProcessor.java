// Stand-in for the WebRTC engine class com.baijiayun.VideoProcessor (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

/** Sits between a capturer and its source: frames go in as a CapturerObserver and out to the sink. */
public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
