// Stand-in for the WebRTC engine class com.baijiayun.DefaultVideoEncoderFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) { }
}
