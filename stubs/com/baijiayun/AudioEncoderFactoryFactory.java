// Stand-in for the WebRTC engine class com.baijiayun.AudioEncoderFactoryFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public interface AudioEncoderFactoryFactory {
    long createNativeAudioEncoderFactory();
}
