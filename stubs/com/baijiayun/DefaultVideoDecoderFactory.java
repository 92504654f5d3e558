// Stand-in for the WebRTC engine class com.baijiayun.DefaultVideoDecoderFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext, int minPixelLimit) { }
    public void setMaxHardwareDecoderLimit(String info, int maxInstanceLimit) { }
}
