// Stand-in for the WebRTC engine class com.baijiayun.BuiltinAudioEncoderFactoryFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class BuiltinAudioEncoderFactoryFactory implements AudioEncoderFactoryFactory {
    /**
     * Returns 0 in this stub; WebRTC returns a pointer to a new native factory.
     */
    @Override public long createNativeAudioEncoderFactory() { return 0; }
}
