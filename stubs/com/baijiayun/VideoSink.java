// Stand-in for the WebRTC engine class com.baijiayun.VideoSink (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public interface VideoSink {
    void onFrame(VideoFrame frame);

    default boolean isPreview() { return false; }
}
