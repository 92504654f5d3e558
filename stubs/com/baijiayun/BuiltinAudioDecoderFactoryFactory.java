// Stand-in for the WebRTC engine class com.baijiayun.BuiltinAudioDecoderFactoryFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class BuiltinAudioDecoderFactoryFactory implements AudioDecoderFactoryFactory {
    /**
     * Returns 0 in this stub; WebRTC returns a pointer to a new native factory.
     */
    @Override public long createNativeAudioDecoderFactory() { return 0; }
}
