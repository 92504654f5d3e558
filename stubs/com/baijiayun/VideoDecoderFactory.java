// Stand-in for the WebRTC engine class com.baijiayun.VideoDecoderFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public interface VideoDecoderFactory { }
